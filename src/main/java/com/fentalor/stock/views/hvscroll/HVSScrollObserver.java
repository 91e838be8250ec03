/*
 * Holds weak references to HVScrolllViews and one shared horizontal offset. A view registers here,
 * then reports its own scrolls through onScrolled, and the observer moves every other registered
 * view to the same x.
 */
package com.fentalor.stock.views.hvscroll;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps the registered scroll views (rows and header) at one horizontal offset. */
public class HVSScrollObserver {
    private final List<WeakReference<HVScrolllView>> views = new ArrayList<>();
    private int scrollX;

    /**
     * A view already registered is neither added twice nor re-synced; a new one is moved to the
     * current offset after a post.
     */
    public void register(HVScrolllView view) {
        if (view == null) return;
        for (WeakReference<HVScrolllView> ref : views) {
            if (ref.get() == view) return;
        }
        views.add(new WeakReference<>(view));
        view.setObserver(this);
        view.post(() -> view.syncTo(scrollX));
    }

    public int getScrollX() {
        return scrollX;
    }

    /**
     * Stores x for later registrations, drops references to collected views and skips the source,
     * which is already at x.
     */
    void onScrolled(HVScrolllView source, int x) {
        scrollX = x;
        Iterator<WeakReference<HVScrolllView>> it = views.iterator();
        while (it.hasNext()) {
            HVScrolllView v = it.next().get();
            if (v == null) it.remove();
            else if (v != source) v.syncTo(x);
        }
    }
}
