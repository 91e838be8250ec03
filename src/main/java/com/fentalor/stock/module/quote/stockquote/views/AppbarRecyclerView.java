package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list inside a collapsing (app bar) page: while it can still scroll in the drag direction it keeps
 * the touch; at its top or bottom the parents may take the drag over.
 */
public class AppbarRecyclerView extends RecyclerView {
    private float lastY;

    public AppbarRecyclerView(Context context) {
        super(context);
    }

    public AppbarRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(canScrollVertically(dy > 0 ? 1 : -1));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
