package com.fentalor.stock.module.quote.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** One state of the photo-review page; show() makes it the only child of the content layout. */
public abstract class StateView {
    protected final ViewGroup parent;
    protected final View view;

    protected StateView(ViewGroup parent, int layoutId) {
        this.parent = parent;
        this.view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void show() {
        parent.removeAllViews();
        parent.addView(view);
    }
}
