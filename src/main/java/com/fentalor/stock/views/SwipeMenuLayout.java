/*
 * Lays out a row: the first child fills the row's width, and every further child is placed to its
 * right, outside the visible area. The row reveals those children by scrolling the whole view
 * horizontally. onInterceptTouchEvent watches each gesture from its down event and takes it over
 * once horizontal travel passes the touch slop. onTouchEvent then scrolls by each move's delta,
 * clamped between 0 and the menu width. On release or cancel, the row snaps open when more than
 * half the menu shows, and closed otherwise.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose second child is a menu hidden at the
 * right; dragging the row to the left reveals the menu, releasing past half its width keeps it open.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Smallest travel, in pixels, that counts as a drag on this device; read once in the
     * constructor.
     */
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only child 1 sets the scroll range; with a single child the range is 0, so the row cannot
     * open.
     */
    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the full width of its spec whatever the mode; its height comes from the
        // content child alone, and stays 0 with no children.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // A positive layout width is used exactly; wrap_content (-2) and match_parent (-1)
            // both fall to the AT_MOST branch, capped at the row width.
            int w = menu.getLayoutParams().width > 0 ? menu.getLayoutParams().width : LayoutParams.WRAP_CONTENT;
            menu.measure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit side by side from x = 0, so with a 400 px row the menu starts at x = 400
        // and shows only when scrollX grows.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is tested, so a vertical move never
                // starts a drag here.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops the parent, such as a scrolling list, from taking the rest of this
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drag left scrolls right: with scrollX 50, lastX 300 and the finger now at 280, x
                // = 70; it is then clamped to 0..menuWidth.
                int x = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 200 px menu the row opens only when more than 100 px show; exactly 100
                // closes it.
                if (getScrollX() > menuWidth() / 2) {
                    smoothExpand();
                } else {
                    quickClose();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Jumps in one step to scrollX = menu width, so the whole menu shows.
     */
    public void smoothExpand() {
        scrollTo(menuWidth(), 0);
    }

    /**
     * Jumps back to scrollX 0, hiding the menu.
     */
    public void quickClose() {
        scrollTo(0, 0);
    }
}
