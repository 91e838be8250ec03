/*
 * A single-line text whose uniform auto-size runs from 8sp up to the styled font size, in 1sp
 * steps.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/** One-line text that shrinks its font (down to 8sp) to fit the width instead of being cut. */
public class AutoSizeAppCompatTextView extends AppCompatTextView {
    public AutoSizeAppCompatTextView(Context context) {
        this(context, null);
    }

    public AutoSizeAppCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoSizeAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
        float maxSp = getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        // Converts the styled size back to sp and keeps it at least 9sp. For example, 14sp gives
        // (14 × scaledDensity px) / scaledDensity = 14, so the range is 8 to 14sp.
        int max = Math.max(9, Math.round(maxSp));
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8, max, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
