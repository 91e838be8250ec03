/*
 * Sizes the pager to one page's height. heightPosition is 0 until resetHeight changes it, and
 * resetHeight requests a layout so onMeasure runs again.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** A ViewPager as tall as its current page; resetHeight(position) re-measures for another page. */
public class AutoHeightViewPager extends ViewPager {
    private int heightPosition;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        heightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The page is measured with an unspecified height so it reports its full height, which
        // then becomes the pager's exact height. With no page view, the parent's spec passes
        // through unchanged.
        View page = pageView(heightPosition);
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Nullable
    private View pageView(int position) {
        // Prefers the view of the fragment the adapter returns for the position, then the child at
        // that index, else null.
        if (getAdapter() instanceof FragmentPagerAdapter && position < getAdapter().getCount()) {
            Fragment fragment = ((FragmentPagerAdapter) getAdapter()).getItem(position);
            if (fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return position < getChildCount() ? getChildAt(position) : null;
    }
}
