package com.fentalor.stock.views.svscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Header row of the option chain: call side, strike column, put side. */
public class CVScrollLayout extends LinearLayout {
    public CVScrollLayout(Context context) {
        this(context, null);
    }

    public CVScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
