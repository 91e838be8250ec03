// Stand-in for the maker's skin-support library (com.yxzq.support.skin, not served on Maven Central):
// a ViewPager whose background is re-read on applySkin.
package com.yxzq.support.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SkinCompatViewPager extends ViewPager implements SkinnableView {
    private final BackgroundTintHelper mBackgroundTintHelper = new BackgroundTintHelper(this);

    public SkinCompatViewPager(Context context) {
        this(context, null);
    }

    public SkinCompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundTintHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public void applySkin() {
        mBackgroundTintHelper.applySkin();
    }
}
