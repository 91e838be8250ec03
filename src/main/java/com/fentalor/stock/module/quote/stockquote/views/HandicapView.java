package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** The time-share cross-line figures (price, average, change, volume) of the cross view. */
public class HandicapView extends LinearLayout {
    public HandicapView(Context context) {
        this(context, null);
    }

    public HandicapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
