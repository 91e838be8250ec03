/*
 * Puts two gates in front of ViewPager's touch handling. When scrolling is off, both intercept and
 * touch return false. Otherwise leftToParent decides for each event whether the gesture should
 * pass up to the parents instead. It keeps the gesture's down X and a flag for whether the pager
 * has moved, and resets both on each ACTION_DOWN.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The stock detail tabs' pager. setScroll turns swiping between pages on or off; with swipe-back
 * enabled, a rightward drag on the first page is left to the parents (the screen's swipe-back).
 */
public class StockDetailViewPager extends ViewPager {
    private boolean scrollable = true;
    private boolean swipeBackEnabled;
    private float downX;
    private boolean pagerDragged;

    public StockDetailViewPager(Context context) {
        super(context);
    }

    public StockDetailViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        this.swipeBackEnabled = enabled;
    }

    private boolean leftToParent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            pagerDragged = false;
            return false;
        }
        // Once the pages have shifted during this gesture, the drag stays with the pager even if
        // it later turns rightward.
        if (getScrollX() != 0) {
            pagerDragged = true;
        }
        // Only a rightward move from the down point on page 0 is handed up; a leftward move lets
        // the pager scroll.
        return swipeBackEnabled && getCurrentItem() == 0 && !pagerDragged && ev.getX() > downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable || leftToParent(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable || leftToParent(ev)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
