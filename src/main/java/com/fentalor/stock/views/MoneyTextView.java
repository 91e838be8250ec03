package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

/** Amount text: one line, shrinks to fit, digits in tabular figures so amounts line up. */
public class MoneyTextView extends AutoSizeAppCompatTextView {
    public MoneyTextView(Context context) {
        this(context, null);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontFeatureSettings("tnum");
    }
}
