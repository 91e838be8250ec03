package com.fentalor.stock.views.itemdivider;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Empty space between list or grid items: space between items of a row, lineSpace between rows,
 * edge around the whole list when includeEdge. orientation is the list's RecyclerView orientation.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int lineSpace;
    private final int edge;
    private final boolean includeEdge;
    private final int orientation;

    public SpaceItemDecoration(int space, int lineSpace, int edge, boolean includeEdge, int orientation) {
        this.space = space;
        this.lineSpace = lineSpace;
        this.edge = edge;
        this.includeEdge = includeEdge;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int column = position % spanCount;
        int row = position / spanCount;
        int lastRow = count == 0 ? 0 : (count - 1) / spanCount;
        int outer = includeEdge ? edge : 0;
        // each item takes its share of the gaps so that all columns keep the same width
        int before = outer + column * (space - 2 * outer) / spanCount;
        int after = space - (outer + (column + 1) * (space - 2 * outer) / spanCount);
        if (spanCount == 1) {
            before = outer;
            after = outer;
        }
        int top = row == 0 ? outer : 0;
        int bottom = row == lastRow ? outer : lineSpace;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(before, top, after, bottom);
        } else {
            outRect.set(top, before, bottom, after);
        }
    }
}
