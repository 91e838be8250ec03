/*
 * A horizontally scrolling tab strip driven by a ViewPager. setViewPager builds one equal-weight
 * text tab per page and registers as the pager's page listener. Page scroll callbacks update the
 * current tab and the scroll offset. onDraw uses them to slide the indicator between tabs, and
 * also draws the optional dividers and underline. Colours are read once from the library's
 * SlidingTabLayout attributes into protected fields. Subclasses may change those fields and call
 * updateTabStyles, which applies the text colours and redraws the strip. Heights, widths and text
 * size stay fixed after construction.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.R;

/**
 * Tab strip over a ViewPager (FlycoTabLayout's SlidingTabLayout attributes), with its colours
 * open to subclasses: after changing them, updateTabStyles() redraws the tabs.
 */
public class YxPageSlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Protected so subclasses can recolour; the text colours take effect on the next
     * updateTabStyles, and the other colours on the next draw.
     */
    protected int mIndicatorColor;
    protected int mUnderlineColor;
    protected int mDividerColor;
    protected int mTextSelectColor;
    protected int mTextUnselectColor;
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorHeight;
    private final float underlineHeight;
    private final float dividerWidth;
    private final float textSizePx;
    private ViewPager viewPager;
    /**
     * Index of the page at the indicator's left edge; with offset, the fraction of the way toward
     * the next tab.
     */
    private int currentTab;
    private float offset;

    public YxPageSlidingTabLayout(Context context) {
        this(context, null);
    }

    public YxPageSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YxPageSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to the strip's width when the tabs fit, so their weights share
        // that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on, so the indicator, divider and
        // underline are drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float d = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        // Defaults: white colours with a semi-transparent white for unselected text, a 2 dp
        // indicator and a 14 sp text size. Underline height and divider width default to 0, and a
        // zero value is not drawn.
        mIndicatorColor = ta.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, 0xFFFFFFFF);
        indicatorHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height, 2 * d);
        mUnderlineColor = ta.getColor(R.styleable.SlidingTabLayout_tl_underline_color, 0xFFFFFFFF);
        underlineHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_underline_height, 0);
        mDividerColor = ta.getColor(R.styleable.SlidingTabLayout_tl_divider_color, 0xFFFFFFFF);
        dividerWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_divider_width, 0);
        mTextSelectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, 0xFFFFFFFF);
        mTextUnselectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, 0xAAFFFFFF);
        textSizePx = ta.getDimension(R.styleable.SlidingTabLayout_tl_textsize, 14 * getResources().getDisplayMetrics().scaledDensity);
        ta.recycle();
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        // Detaches from the previous pager, so its page changes no longer move this strip.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = vp;
        vp.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        // A pager without an adapter gives no tabs; past this point getAdapter is non-null inside
        // the loop.
        int count = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setText(vp.getAdapter().getPageTitle(i));
            final int index = i;
            // Reads the field at tap time, so a tap always moves the pager currently attached.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            // Width 0 with weight 1 gives every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        currentTab = vp.getCurrentItem();
        updateTabStyles();
    }

    /** Applies the text colours and size to the tabs and redraws the strip. */
    protected void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setTextColor(i == currentTab ? mTextSelectColor : mTextUnselectColor);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left during a swipe, and positionOffset is how far it has
        // moved toward the next one, from 0 to 1.
        currentTab = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selection recolours the text, whereas scrolling only moves the indicator.
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab: in a 400 px strip, a tab at left 500 and 100 px wide gives 500 − 150 =
        // 350; HorizontalScrollView clamps the result to its range.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        int h = getHeight();
        if (dividerWidth > 0) {
            paint.setColor(mDividerColor);
            // One divider after each tab but the last, drawn over the middle half of the height:
            // for h = 48, from 12 to 36.
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight(), h / 4f, tab.getRight() + dividerWidth, h * 3 / 4f, paint);
            }
        }
        if (underlineHeight > 0) {
            paint.setColor(mUnderlineColor);
            // Spans the whole container width at the bottom edge.
            canvas.drawRect(0, h - underlineHeight, tabsContainer.getWidth(), h, paint);
        }
        View current = tabsContainer.getChildAt(currentTab);
        // Nothing is drawn with no tabs, or with an indicator height of 0 or less.
        if (current == null || indicatorHeight <= 0) return;
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && offset > 0) {
            // Linear slide toward the next tab: current 0–100, next 100–220 and offset 0.5 give an
            // indicator from 50 to 160.
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        paint.setColor(mIndicatorColor);
        canvas.drawRect(left, h - indicatorHeight, right, h, paint);
    }
}
