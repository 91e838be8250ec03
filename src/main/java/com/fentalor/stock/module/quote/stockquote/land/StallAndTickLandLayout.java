package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** Landscape side panel that stacks the order-book stalls above the tick-by-tick deals. */
public class StallAndTickLandLayout extends LinearLayout {
    public StallAndTickLandLayout(Context context) {
        this(context, null);
    }

    public StallAndTickLandLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
