package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.views.bubble.BubbleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list under an anchor, drawn in a bubble (no arrow unless a subclass sets one).
 * Subclasses set mRecyclerView's adapter over mData and report a picked row through mCallback.
 */
public class DropDownPopup extends PopupWindow {

    public interface Callback {
        void onItemSelected(int position, Object data);
    }

    protected final RecyclerView mRecyclerView;
    protected final BubbleLayout mBubbleLayout;
    protected List<Object> mData = new ArrayList<>();
    protected Callback mCallback;

    public DropDownPopup(Context context) {
        super(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mBubbleLayout = new BubbleLayout(context);
        mBubbleLayout.addView(mRecyclerView);
        setContentView(mBubbleLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public DropDownPopup(Context context, Callback callback) {
        this(context);
        mCallback = callback;
    }

    protected int getItemHeight(Context ctx) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getItemWidth(Context ctx) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Fills mData before the adapter is attached; subclasses with fixed rows override it. */
    protected void initItemData(Context ctx) {
    }

    /** Height of all rows plus the bubble's padding (arrow included). */
    protected int getRealHeight(Context ctx) {
        return mData.size() * getItemHeight(ctx) + mBubbleLayout.getPaddingTop() + mBubbleLayout.getPaddingBottom();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Replaces the rows in place, so an adapter holding mData sees the new rows. */
    public void setData(List<?> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** Opens as wide as the anchor. */
    @Override
    public void showAsDropDown(View anchor) {
        if (anchor.getWidth() > 0) setWidth(anchor.getWidth());
        super.showAsDropDown(anchor);
    }
}
