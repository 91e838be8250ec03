package com.fentalor.stock.views.hvscroll;

/** Row clicks of an HVSRecyclerAdapter; true when handled. Long clicks are not handled unless overridden. */
public interface HVSItemClickListener {
    boolean onItemClick(int position);

    default boolean onItemLongClick(int position) {
        return HVSItemClickHelperKt.onItemLongClick(this, position);
    }
}
