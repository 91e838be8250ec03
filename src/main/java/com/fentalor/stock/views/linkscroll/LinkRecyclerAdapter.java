/*
 * Base adapter for LinkRecyclerView rows. The payload form of onBindViewHolder links the holder's
 * scroll view before any binding, and its default then calls the two-argument form, which calls
 * bindItemRow. Every bind, full or partial, therefore puts a recycled row at the list's current
 * offset.
 */
package com.fentalor.stock.views.linkscroll;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Adapter of a LinkRecyclerView: each bound row's scroll view is linked to the list's offset. */
public abstract class LinkRecyclerAdapter<VH extends LinkRecyclerAdapter.LinkViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract static class LinkViewHolder extends RecyclerView.ViewHolder {
        public LinkViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract LinkHorizontalScrollView getScrollView();
    }

    private final LinkRecyclerView linkRecyclerView;

    public LinkRecyclerAdapter(LinkRecyclerView linkRecyclerView) {
        this.linkRecyclerView = linkRecyclerView;
    }

    /**
     * Returns a new weak reference on each call.
     */
    protected java.lang.ref.WeakReference<RecyclerView> recyclerRef() {
        return new java.lang.ref.WeakReference<>(linkRecyclerView);
    }

    protected LayoutInflater inflater() {
        return LayoutInflater.from(linkRecyclerView.getContext());
    }

    protected abstract void bindItemRow(VH holder, int position);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Linking an already linked view only resyncs it, so repeated binds of a recycled holder
        // do not grow the linked list.
        linkRecyclerView.link(holder.getScrollView());
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItemRow(holder, position);
    }
}
