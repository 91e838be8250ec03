/*
 * Extends the sliding tab layout so its indicator, underline, divider and selected and unselected
 * text colours can be applied again from resource ids whenever the skin changes. The constructor
 * reads the five colour attributes from the SlidingTabLayout styleable, keeps their resource ids
 * instead of the colours, and applies them once. applySkin applies the same ids again and then
 * passes the call to a BackgroundTintHelper. setBackgroundResource hands the new id to that helper
 * as well.
 */
package com.fentalor.stock.views.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.flyco.tablayout.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.YxPageSlidingTabLayout;

import com.yxzq.support.skin.widget.BackgroundTintHelper;
import com.yxzq.support.skin.widget.ResourceIdHelper;

import com.yxzq.support.skin.widget.SkinnableView;

public class SkinPageSlidingTabLayout extends YxPageSlidingTabLayout implements SkinnableView {
    /**
     * Zero means no resource id was read for that colour, and then the parent's colour field is
     * never overwritten.
     */
    private int mIndicatorColorResId = 0;
    private int mUnderlineColorResId = 0;
    private int mDividerColorResId = 0;
    private int mTextSelectColorResId = 0;
    private int mTextUnselectColorResId = 0;

    /**
     * Created only at the end of the constructor, after obtainAttributes has already run, so the
     * methods that use it check for null first.
     */
    private BackgroundTintHelper mBackgroundTintHelper;

    public SkinPageSlidingTabLayout(Context context) {
        this(context, null);
    }

    public SkinPageSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinPageSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so the parent's colour fields already hold their values and are then
        // overwritten from the stored ids.
        obtainAttributes(context, attrs);
        mBackgroundTintHelper = new BackgroundTintHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    /**
     * Each colour with a nonzero id is looked up again through ResourceUtils.getColor, so a later
     * call after a skin switch repeats the lookup. updateTabStyles is called only once all five
     * fields are set.
     */
    private void applySlidingTabLayoutResources() {
        if (mIndicatorColorResId != 0) {
            mIndicatorColor = ResourceUtils.getColor(mIndicatorColorResId);
        }
        if (mUnderlineColorResId != 0) {
            mUnderlineColor = ResourceUtils.getColor(mUnderlineColorResId);
        }
        if (mDividerColorResId != 0) {
            mDividerColor = ResourceUtils.getColor(mDividerColorResId);
        }
        if (mTextSelectColorResId != 0) {
            mTextSelectColor = ResourceUtils.getColor(mTextSelectColorResId);
        }
        if (mTextUnselectColorResId != 0) {
            mTextUnselectColor = ResourceUtils.getColor(mTextUnselectColorResId);
        }
        updateTabStyles();
    }


    /**
     * TypedArray.getResourceId returns the default 0 when the attribute is absent or is not a
     * reference, so a literal such as #FFFFFF leaves the id at 0 and that colour is never applied
     * again.
     */
    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        mIndicatorColorResId = a.getResourceId(R.styleable.SlidingTabLayout_tl_indicator_color, 0);
        mIndicatorColorResId = ResourceIdHelper.resolveResourceId(mIndicatorColorResId);
        mUnderlineColorResId = a.getResourceId(R.styleable.SlidingTabLayout_tl_underline_color, 0);
        mUnderlineColorResId = ResourceIdHelper.resolveResourceId(mUnderlineColorResId);
        mDividerColorResId = a.getResourceId(R.styleable.SlidingTabLayout_tl_divider_color, 0);
        mDividerColorResId = ResourceIdHelper.resolveResourceId(mDividerColorResId);
        mTextSelectColorResId = a.getResourceId(R.styleable.SlidingTabLayout_tl_textSelectColor, 0);
        mTextSelectColorResId = ResourceIdHelper.resolveResourceId(mTextSelectColorResId);
        mTextUnselectColorResId = a.getResourceId(R.styleable.SlidingTabLayout_tl_textUnselectColor, 0);
        mTextUnselectColorResId = ResourceIdHelper.resolveResourceId(mTextUnselectColorResId);
        // The array must not be read after recycle, so all five ids are copied out first.
        a.recycle();
        applySlidingTabLayoutResources();
    }

    @Override
    public void applySkin() {
        // Tab colours are applied before the background helper runs.
        applySlidingTabLayoutResources();
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        // The parent sets the background first, and then the helper gets the same id.
        super.setBackgroundResource(resId);
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.setBackgroundResource(resId);
        }
    }
}
