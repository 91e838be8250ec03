/*
 * Declares two queries, an item type and a header test, each answered for a given RecyclerView.
 */
package com.fentalor.stock.utils;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItemProvider {
    int getItemType(RecyclerView recyclerView);

    boolean isHeader(RecyclerView recyclerView);
}
