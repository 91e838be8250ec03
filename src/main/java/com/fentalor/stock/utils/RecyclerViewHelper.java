/*
 * Gives lists one common setup: the change animation is off, so notifyItemChanged redraws a row in
 * place, and the size is not treated as fixed. apply, setup and bind only delegate to init.
 */
package com.fentalor.stock.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/** Common set-up of the app's lists: rows update in place without the change animation. */
public final class RecyclerViewHelper {
    private RecyclerViewHelper() {
    }

    public static void init(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator has the change-animation switch. A null or other animator is
        // left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Keeps the RecyclerView re-measuring itself when its adapter's contents change.
        recyclerView.setHasFixedSize(false);
    }

    public static void apply(RecyclerView recyclerView) {
        init(recyclerView);
    }

    public static void setup(RecyclerView recyclerView) {
        init(recyclerView);
    }

    public static void bind(RecyclerView recyclerView) {
        init(recyclerView);
    }
}
