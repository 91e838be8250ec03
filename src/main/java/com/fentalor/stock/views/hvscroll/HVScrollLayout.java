package com.fentalor.stock.views.hvscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Row of a horizontally scrolling table: fixed columns followed by an HVScrolllView. */
public class HVScrollLayout extends LinearLayout {
    public HVScrollLayout(Context context) {
        this(context, null);
    }

    public HVScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
