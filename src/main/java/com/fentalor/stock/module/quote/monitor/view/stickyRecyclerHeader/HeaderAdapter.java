package com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter whose items fall into groups, each shown under a header view. */
public interface HeaderAdapter<VH extends RecyclerView.ViewHolder> {
    /** The group of the item at position; items of one group lie next to each other. Negative: no header. */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
