package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.flyco.tablayout.SlidingTabLayout;

/** The tab strip over the monitor pages (a flyco sliding tab layout bound to the monitor pager). */
public class MonitorSlidingTabLayout extends SlidingTabLayout {

    public MonitorSlidingTabLayout(Context context) {
        super(context);
    }

    public MonitorSlidingTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
