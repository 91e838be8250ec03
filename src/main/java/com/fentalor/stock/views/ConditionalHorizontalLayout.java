package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of action buttons that share the width equally among the children that are visible, so
 * hiding one (by condition) widens the others.
 */
public class ConditionalHorizontalLayout extends LinearLayout {
    public ConditionalHorizontalLayout(Context context) {
        this(context, null);
    }

    public ConditionalHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && (lp.weight != 1f || lp.width != 0)) {
                lp.width = 0;
                lp.weight = 1f;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
