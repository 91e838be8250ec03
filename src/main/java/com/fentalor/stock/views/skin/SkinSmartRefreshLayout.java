/*
 * Wraps a SmartRefreshLayout so that a skin change reaches its background through applySkin, which
 * passes the call to a BackgroundTintHelper loaded from the view's XML attributes.
 */
package com.fentalor.stock.views.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.yxzq.support.skin.widget.BackgroundTintHelper;

import com.yxzq.support.skin.widget.SkinnableView;

public class SkinSmartRefreshLayout extends SmartRefreshLayout implements SkinnableView {

    private BackgroundTintHelper mBackgroundTintHelper;

    public SkinSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SkinSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper is created here on every construction, with no edit-mode check.
        mBackgroundTintHelper = new BackgroundTintHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void applySkin() {
        // The helper is set in every constructor path, so this null check does not change the
        // result here.
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }
}
