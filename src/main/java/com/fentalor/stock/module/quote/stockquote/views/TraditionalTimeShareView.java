package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

/** Holds the intraday time-share chart of the traditional quote page. */
public class TraditionalTimeShareView extends FrameLayout {
    public TraditionalTimeShareView(Context context) {
        super(context);
    }

    public TraditionalTimeShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
