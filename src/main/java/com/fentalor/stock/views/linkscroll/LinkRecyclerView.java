/*
 * Holds the shared offset and weak references to the linked scroll views. link is the entry point
 * for rows and headers; onLinkedScroll receives user scrolls and passes them to the rest.
 */
package com.fentalor.stock.views.linkscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** List whose rows' LinkHorizontalScrollViews (and a linked header) share one horizontal offset. */
public class LinkRecyclerView extends RecyclerView {
    private final List<WeakReference<LinkHorizontalScrollView>> linked = new ArrayList<>();
    private int linkScrollX;

    public LinkRecyclerView(Context context) {
        super(context);
    }

    public LinkRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A view already linked, matched by identity, is synced at once instead of being added again;
     * a new view is synced after a post, so the offset is applied after its pending layout.
     */
    public void link(LinkHorizontalScrollView view) {
        for (WeakReference<LinkHorizontalScrollView> ref : linked) {
            if (ref.get() == view) {
                view.syncTo(linkScrollX);
                return;
            }
        }
        linked.add(new WeakReference<>(view));
        view.setLink(this);
        view.post(() -> view.syncTo(linkScrollX));
    }

    /**
     * Stores x for views linked later, removes references to collected views and skips the source.
     */
    void onLinkedScroll(LinkHorizontalScrollView source, int x) {
        linkScrollX = x;
        Iterator<WeakReference<LinkHorizontalScrollView>> it = linked.iterator();
        while (it.hasNext()) {
            LinkHorizontalScrollView v = it.next().get();
            if (v == null) it.remove();
            else if (v != source) v.syncTo(x);
        }
    }
}
