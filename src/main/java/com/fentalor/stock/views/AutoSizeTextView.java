/*
 * Behaves exactly like its parent. Each constructor only passes its arguments up, so the
 * two-argument one still gets textViewStyle as its default style.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

/** Auto-sizing one-line text (see AutoSizeAppCompatTextView); open for subclasses. */
public class AutoSizeTextView extends AutoSizeAppCompatTextView {
    public AutoSizeTextView(Context context) {
        super(context);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
