// Stand-in for the maker's skin-support library (com.yxzq.support.skin, not served on Maven Central):
// keeps a view's background resource id and reloads it from the current resources on applySkin.
package com.yxzq.support.skin.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class BackgroundTintHelper {
    private final View mView;
    private int mBackgroundResId;

    public BackgroundTintHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        mBackgroundResId = ResourceIdHelper.resolveResourceId(a.getResourceId(0, 0));
        a.recycle();
    }

    public void setBackgroundResource(int resId) {
        mBackgroundResId = ResourceIdHelper.resolveResourceId(resId);
    }

    public void applySkin() {
        if (mBackgroundResId != 0) {
            mView.setBackground(ContextCompat.getDrawable(mView.getContext(), mBackgroundResId));
        }
    }
}
