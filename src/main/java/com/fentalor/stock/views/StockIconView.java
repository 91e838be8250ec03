/*
 * Image view that is set up once, at construction, to show its drawable whole and keep the
 * drawable's proportions.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Small square mark (logo/tag icon) beside a stock's name. */
public class StockIconView extends AppCompatImageView {
    public StockIconView(Context context) {
        this(context, null);
    }

    public StockIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scales the drawable to fit inside the bounds, centred, keeping its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
        // Lets a wrap_content side follow the drawable's aspect ratio.
        setAdjustViewBounds(true);
    }
}
