// Stand-in for the maker's skin-support library (com.yxzq.support.skin, not served on Maven Central):
// An ImageView whose skinned resources are re-read on applySkin.
package com.yxzq.support.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SkinCompatImageView extends AppCompatImageView implements SkinnableView {
    private final BackgroundTintHelper mBackgroundTintHelper = new BackgroundTintHelper(this);
    private int mSrcResId;

    public SkinCompatImageView(Context context) {
        this(context, null);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src}, defStyleAttr, 0);
        mSrcResId = ResourceIdHelper.resolveResourceId(a.getResourceId(0, 0));
        a.recycle();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mBackgroundTintHelper != null) mBackgroundTintHelper.setBackgroundResource(resId);
    }

    @Override
    public void applySkin() {
        mBackgroundTintHelper.applySkin();
        if (mSrcResId != 0) {
            setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), mSrcResId));
        }
    }
}
