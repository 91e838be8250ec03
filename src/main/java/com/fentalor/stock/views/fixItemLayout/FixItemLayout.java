package com.fentalor.stock.views.fixItemLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** Vertical list of a fixed number of rows that share the layout's height equally. */
public class FixItemLayout extends LinearLayout {
    public FixItemLayout(Context context) {
        this(context, null);
    }

    public FixItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.height = 0;
        lp.weight = 1f;
    }
}
