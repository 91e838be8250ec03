package com.fentalor.stock.module.quote.optional.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.adapter.OptStockAdapter;

/** Turns taps and long presses on a watchlist's rows (and its footer buttons) into listener calls. */
public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        /** Any touch on the list: an open row menu is closed. */
        void onPopupAction();

        void onPictureSearchClick();

        void onSearchClick();

        /** The footer's refresh: the list is synced and redrawn. */
        void onListRefresh();
    }

    private final GestureDetector detector;
    private final RecyclerView recyclerView;
    private final OnItemClickListener listener;

    public RecyclerClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    dispatchTap(child, e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                if (child != null && position != RecyclerView.NO_POSITION && !isFooter(position)) {
                    listener.onItemLongClick(child, position);
                }
            }
        });
    }

    private boolean isFooter(int position) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return adapter != null && adapter.getItemViewType(position) == OptStockAdapter.TYPE_FOOTER;
    }

    private void dispatchTap(View child, MotionEvent e) {
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (!isFooter(position)) {
            listener.onItemClick(child, position);
            return;
        }
        float x = e.getX() - child.getLeft();
        float y = e.getY() - child.getTop();
        if (hit(child.findViewById(R.id.opt_footer_search), x, y)) {
            listener.onSearchClick();
        } else if (hit(child.findViewById(R.id.opt_footer_picture), x, y)) {
            listener.onPictureSearchClick();
        } else if (hit(child.findViewById(R.id.opt_footer_refresh), x, y)) {
            listener.onListRefresh();
        }
    }

    private static boolean hit(View view, float x, float y) {
        return view != null && x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.onPopupAction();
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
