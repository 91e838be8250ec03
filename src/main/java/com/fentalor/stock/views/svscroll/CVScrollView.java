package com.fentalor.stock.views.svscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** One side (calls or puts) of the option chain table, scrolling horizontally. */
public class CVScrollView extends HorizontalScrollView {
    public CVScrollView(Context context) {
        this(context, null);
    }

    public CVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }
}
