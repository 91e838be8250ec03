/*
 * Shows a data list as pages of a ViewPager with a row of dots laid over its bottom edge, and
 * turns pages on a main-thread timer. setPages stores the creator and the list, then runs
 * notifyDataSetChanged, which refreshes the adapter, clamps the current page and redraws the dots.
 * The inner adapter builds each page on demand through the creator. startTurning posts a task that
 * advances one page and reposts itself, while touch, attach and detach cancel or repost that task.
 * Taps on a page, and the pager coming to rest, are reported to the optional listener together
 * with that page's data item.
 */
package com.fentalor.stock.views.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-turning banner: pages made by a {@link PageCreator} from a data list, dot indicator at the
 * bottom, optional swiping. Call notifyDataSetChanged after changing the list.
 */
public class CustomBanner extends FrameLayout {

    public enum IndicatorStyle { ORDINARY, NONE }

    public interface PageCreator {
        View createView(Context context, int position);

        void bindView(Context context, View itemView, int position, Object data);
    }

    /** onPageChanged: the user tapped the page shown; onPageScrolled: the pager settled on a page. */
    public interface OnPageStateChangeListener {
        void onPageChanged(int position, Object data);

        void onPageScrolled(int position, Object data);
    }

    /**
     * Bound to the main looper, so turnTask runs on the UI thread where the pager may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BannerPager pager;
    private final LinearLayout indicator;
    private final BannerAdapter adapter = new BannerAdapter();
    private PageCreator creator;
    private List<?> data = new ArrayList<>();
    private OnPageStateChangeListener listener;
    private IndicatorStyle indicatorStyle = IndicatorStyle.ORDINARY;
    private long turningInterval;
    /**
     * Set by startTurning and cleared only by stopTurning; detach and touch keep it, so they can
     * resume turning afterwards.
     */
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            // Reposts itself only while turning is set and there are at least two pages. The
            // modulo wraps the last page to the first: with 3 pages the item goes 0, 1, 2, 0. Once
            // the count drops to one or zero the chain ends, and turning only begins again after a
            // new startTurning or a reattach.
            if (turning && count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, turningInterval);
            }
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs for every selection, whether it comes from a swipe, from turnTask or from
                // notifyDataSetChanged jumping back to page 0.
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int position = pager.getCurrentItem();
                // The event fires when the scroll state returns to idle, so both swipes and
                // animated turns report the page they settled on. The size check covers a list
                // that shrank without notifyDataSetChanged.
                if (state == ViewPager.SCROLL_STATE_IDLE && listener != null && position < data.size()) {
                    listener.onPageScrolled(position, data.get(position));
                }
            }
        });
    }

    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public void setPages(PageCreator creator, List<?> data) {
        this.creator = creator;
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnPageStateChangeListener(OnPageStateChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // Jumps to the first page without animation when the new count no longer reaches the
        // current index, e.g. current page 4 and a new list of 3 items.
        if (pager.getCurrentItem() >= adapter.getCount()) pager.setCurrentItem(0, false);
        updateIndicator();
    }

    /** Turns to the next page every interval ms (the last page wraps to the first). */
    public void startTurning(long interval) {
        turningInterval = interval;
        turning = true;
        // The pending post is removed first, so repeated calls never run two chains of turns at
        // once.
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, interval);
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    /** Whether the user can swipe between pages. */
    public void setScroll(boolean scroll) {
        pager.scrollable = scroll;
    }

    public void setIndicatorStyle(IndicatorStyle style) {
        indicatorStyle = style;
        updateIndicator();
    }

    private void updateIndicator() {
        int count = adapter.getCount();
        // With style NONE the dots are hidden but still rebuilt and coloured, so they are correct
        // if the style changes back.
        indicator.setVisibility(indicatorStyle == IndicatorStyle.NONE || count == 0 ? GONE : VISIBLE);
        // Dot views are recreated only when the page count changes. Every call still gives each
        // dot a new oval background: white for the current page and half-transparent white (alpha
        // 0x80) for the others.
        if (indicator.getChildCount() != count) {
            indicator.removeAllViews();
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = lp.rightMargin = dp(3);
                indicator.addView(dot, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed the pending task but left turning set, so the timer is
        // restarted here with the same interval.
        if (turning) startTurning(turningInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // no auto-turn while the user holds the banner
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release posts a full new interval counted from that moment. With turning off,
            // nothing is posted.
            if (turning) handler.postDelayed(turnTask, turningInterval);
        }
        return super.dispatchTouchEvent(ev);
    }

    private static class BannerPager extends ViewPager {
        boolean scrollable = true;

        BannerPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When scrollable is false, both intercept and touch return false. Swipes then never
            // move pages, but taps still reach the page views' click listeners.
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Without a creator there are no pages even if data is set, because instantiateItem
            // needs the creator.
            return creator == null ? 0 : data.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every live page, so
            // bindView runs again with the new data.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = creator.createView(getContext(), position);
            creator.bindView(getContext(), view, position, data.get(position));
            // The listener keeps the position the page was built for. The size check skips the
            // callback if the list has since become shorter.
            view.setOnClickListener(v -> {
                if (listener != null && position < data.size()) listener.onPageChanged(position, data.get(position));
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
