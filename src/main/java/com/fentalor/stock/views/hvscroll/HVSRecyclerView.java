package com.fentalor.stock.views.hvscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The list of an HVS table (rows from an HVSRecyclerAdapter). */
public class HVSRecyclerView extends RecyclerView {
    public HVSRecyclerView(Context context) {
        super(context);
    }

    public HVSRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
