package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** The drawing-shape picker (lines, rays, rectangles) shown while drawing on the landscape chart. */
public class ShapeSelectorLayout extends LinearLayout {
    public ShapeSelectorLayout(Context context) {
        this(context, null);
    }

    public ShapeSelectorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
