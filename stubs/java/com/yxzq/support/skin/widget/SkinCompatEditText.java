// Stand-in for the maker's skin-support library (com.yxzq.support.skin, not served on Maven Central):
// An EditText whose skinned resources are re-read on applySkin.
package com.yxzq.support.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SkinCompatEditText extends AppCompatEditText implements SkinnableView {
    private final BackgroundTintHelper mBackgroundTintHelper = new BackgroundTintHelper(this);
    private int mTextColorResId;

    public SkinCompatEditText(Context context) {
        this(context, null);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor}, defStyleAttr, 0);
        mTextColorResId = ResourceIdHelper.resolveResourceId(a.getResourceId(0, 0));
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
        if (mTextColorResId != 0) {
            setTextColor(androidx.core.content.ContextCompat.getColorStateList(getContext(), mTextColorResId));
        }
    }
}
