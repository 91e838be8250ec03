/*
 * Horizontal scroller in a row of a LinkRecyclerView. It reports user scrolls to that list and
 * takes offsets pushed back through syncTo. The syncing flag keeps pushed offsets from being
 * reported again.
 */
package com.fentalor.stock.views.linkscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/** Horizontal scroll part of a linked table; scrolling one moves every view linked by its LinkRecyclerView. */
public class LinkHorizontalScrollView extends HorizontalScrollView {
    private LinkRecyclerView link;
    private boolean syncing;

    public LinkHorizontalScrollView(Context context) {
        this(context, null);
    }

    public LinkHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    void setLink(LinkRecyclerView link) {
        this.link = link;
    }

    void syncTo(int x) {
        if (getScrollX() == x) return;
        syncing = true;
        scrollTo(x, 0);
        syncing = false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // On its first user scroll while unlinked, the view walks up its parents and links itself
        // to the nearest LinkRecyclerView, so a row the adapter has not linked still joins; with
        // no such ancestor the scroll stays local.
        if (syncing) return;
        if (link == null) {
            for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                if (p instanceof LinkRecyclerView) {
                    ((LinkRecyclerView) p).link(this);
                    break;
                }
            }
        }
        if (link != null) link.onLinkedScroll(this, l);
    }
}
