package com.fentalor.stock.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Reads a linear list's layout: getItemType gives its orientation, isHeader whether it is laid out reversed. */
public class DefaultHeaderHelper implements RecyclerItemProvider {
    @Override
    public int getItemType(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).getOrientation() : RecyclerView.VERTICAL;
    }

    @Override
    public boolean isHeader(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getReverseLayout();
    }
}
