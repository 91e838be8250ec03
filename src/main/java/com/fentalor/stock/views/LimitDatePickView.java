package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/** Date picker for an order's valid-until date: no date before today can be picked. */
public class LimitDatePickView extends DatePicker {
    public LimitDatePickView(Context context) {
        this(context, null);
    }

    public LimitDatePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinDate(System.currentTimeMillis() - 1000);
    }
}
