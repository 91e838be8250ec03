package com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Hands out the (laid out) header view of the group an adapter position belongs to. */
public interface HeaderProvider {
    View getHeaderView(RecyclerView parent, int position);
}
