package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** The row of chart period tabs (time share, day, week, month, minutes) above the landscape chart. */
public class ChartTabLayout extends LinearLayout {
    public ChartTabLayout(Context context) {
        this(context, null);
    }

    public ChartTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
