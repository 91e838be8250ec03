/*
 * A RecyclerView subclass with no behaviour of its own; both constructors pass straight to
 * RecyclerView.
 */
package com.fentalor.stock.views.svscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** Rows of the option chain table. */
public class CVRecyclerView extends RecyclerView {
    public CVRecyclerView(Context context) {
        super(context);
    }

    public CVRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
