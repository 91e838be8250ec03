/*
 * Connects one list row to a shared HVSScrollObserver so its horizontal scroll part moves with the
 * other rows. setScrollObserver searches the row's view tree for the scroll view and registers it.
 * A row without one, or a null observer, stays unlinked.
 */
package com.fentalor.stock.views.hvscroll;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Holder of an HVS row: joins the row's HVScrolllView to the list's scroll observer. */
public class HVSRecyclerViewHolder extends RecyclerView.ViewHolder {
    public HVSRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setScrollObserver(HVSScrollObserver observer) {
        if (observer == null) return;
        HVScrolllView scrollView = findScrollView(itemView);
        if (scrollView != null) observer.register(scrollView);
    }

    /**
     * Depth-first search that checks the view itself before its children, so the first
     * HVScrolllView in layout order wins and any nested inside it are never reached.
     */
    private static HVScrolllView findScrollView(View view) {
        if (view instanceof HVScrolllView) return (HVScrolllView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HVScrolllView found = findScrollView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Fills the row; subclasses call super first. */
    protected void onBind(int position, Object item) {
    }
}
