/*
 * A subclass of the library's SlidingTabLayout that adds no behaviour of its own: each constructor
 * passes its arguments straight to the matching superclass constructor.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/** The app's sliding tab strip over a ViewPager (FlycoTabLayout's SlidingTabLayout). */
public class YxSlidingTabLayout extends SlidingTabLayout {
    public YxSlidingTabLayout(Context context) {
        super(context);
    }

    public YxSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YxSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
