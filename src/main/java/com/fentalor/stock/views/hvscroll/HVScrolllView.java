/*
 * Horizontal scroller that reports user scrolls to its HVSScrollObserver and accepts offsets
 * pushed back from it; the syncing flag keeps the two directions apart so that an offset set by
 * the observer is not reported again.
 */
package com.fentalor.stock.views.hvscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Horizontal scroll part of a list row or header; rows joined by an HVSScrollObserver scroll together. */
public class HVScrolllView extends HorizontalScrollView {
    private HVSScrollObserver observer;
    private boolean syncing;

    public HVScrolllView(Context context) {
        this(context, null);
    }

    public HVScrolllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    void setObserver(HVSScrollObserver observer) {
        this.observer = observer;
    }

    /**
     * Example: the user drags row A to 120, and the observer calls syncTo(120) on row B; B's
     * onScrollChanged then sees syncing true and stays quiet, so no loop forms.
     */
    void syncTo(int x) {
        if (getScrollX() == x) return;
        syncing = true;
        scrollTo(x, 0);
        syncing = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!syncing && observer != null) observer.onScrolled(this, l);
    }
}
