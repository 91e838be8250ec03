package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView no taller than a maximum height (default: half the screen), scrolling beyond it. */
public class MaxHRecyclerView extends RecyclerView {
    private final int maxHeight;

    public MaxHRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
