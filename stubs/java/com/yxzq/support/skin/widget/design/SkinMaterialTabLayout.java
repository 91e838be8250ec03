// Stand-in for the maker's skin-support library (com.yxzq.support.skin, not served on Maven Central):
// a Material TabLayout whose background and indicator colour are re-read on applySkin.
package com.yxzq.support.skin.widget.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.yxzq.support.skin.widget.BackgroundTintHelper;
import com.yxzq.support.skin.widget.ResourceIdHelper;
import com.yxzq.support.skin.widget.SkinnableView;

public class SkinMaterialTabLayout extends TabLayout implements SkinnableView {
    private final BackgroundTintHelper mBackgroundTintHelper = new BackgroundTintHelper(this);
    private int mIndicatorColorResId;

    public SkinMaterialTabLayout(Context context) {
        this(context, null);
    }

    public SkinMaterialTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, com.google.android.material.R.attr.tabStyle);
    }

    public SkinMaterialTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, com.google.android.material.R.styleable.TabLayout, defStyleAttr, 0);
        mIndicatorColorResId = ResourceIdHelper.resolveResourceId(
                a.getResourceId(com.google.android.material.R.styleable.TabLayout_tabIndicatorColor, 0));
        a.recycle();
    }

    @Override
    public void applySkin() {
        mBackgroundTintHelper.applySkin();
        if (mIndicatorColorResId != 0) {
            setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), mIndicatorColorResId));
        }
    }
}
