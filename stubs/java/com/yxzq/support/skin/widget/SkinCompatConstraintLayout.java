// Stand-in for the maker's skin-support library (com.yxzq.support.skin, not served on Maven Central):
// A ConstraintLayout whose skinned resources are re-read on applySkin.
package com.yxzq.support.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SkinCompatConstraintLayout extends ConstraintLayout implements SkinnableView {
    private final BackgroundTintHelper mBackgroundTintHelper = new BackgroundTintHelper(this);

    public SkinCompatConstraintLayout(Context context) {
        this(context, null);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mBackgroundTintHelper != null) mBackgroundTintHelper.setBackgroundResource(resId);
    }

    @Override
    public void applySkin() {
        mBackgroundTintHelper.applySkin();
    }
}
