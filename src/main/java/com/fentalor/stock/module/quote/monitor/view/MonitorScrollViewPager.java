/*
 * A ViewPager whose swiping can be switched off. When scrollable is false, both touch hooks return
 * false without calling ViewPager, so touches go to the pages. Page changes made in code still
 * work.
 */
package com.fentalor.stock.module.quote.monitor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/** The monitor pages' pager; setScroll(false) stops paging by swipe (tabs still switch pages). */
public class MonitorScrollViewPager extends ViewPager {
    private boolean scrollable = true;

    public MonitorScrollViewPager(Context context) {
        super(context);
    }

    public MonitorScrollViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: when scrolling is disabled, ViewPager's intercept logic never runs, so
        // it never starts a drag.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
