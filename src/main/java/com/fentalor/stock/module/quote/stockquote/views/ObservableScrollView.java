/*
 * Forwards every scroll change to one listener and derives a scroll state from touch events. A
 * drag move sets TOUCH_SCROLL. Releasing after a drag sets FLING and starts idleCheck, which polls
 * scrollY every 50 ms and sets IDLE once two samples match. The listener hears about a state only
 * when it changes.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * A ScrollView that reports its scroll position and its scroll state (idle, touch scroll, fling)
 * to one listener.
 */
public class ObservableScrollView extends ScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnScrollListener {
        void onScrollChanged(ObservableScrollView scrollView, boolean changed, int x, int y, int oldX, int oldY);

        void onScrollStateChanged(ObservableScrollView scrollView, int scrollState);
    }

    private OnScrollListener listener;
    private int state = SCROLL_STATE_IDLE;
    private int lastY;
    /**
     * Compares the current scrollY with the last sample and posts itself again 50 ms later until
     * the position stops moving. For example, samples of 400, 460 and then 460 report IDLE on the
     * third check.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastY) {
                setState(SCROLL_STATE_IDLE);
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(@Nullable OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            // The changed flag is true when either coordinate differs from its old value.
            listener.onScrollChanged(this, y != oldY || x != oldX, x, y, oldX, oldY);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            setState(SCROLL_STATE_TOUCH_SCROLL);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A tap with no move never entered TOUCH_SCROLL, so it starts no fling and no idle
            // polling.
            if (state == SCROLL_STATE_TOUCH_SCROLL) {
                setState(SCROLL_STATE_FLING);
                // The sample is taken at release, so if the view does not move at all, the first
                // check 50 ms later already reports IDLE.
                lastY = getScrollY();
                postDelayed(idleCheck, 50);
            }
        }
        // Always handed on to ScrollView, so tracking the state never changes how the view
        // scrolls.
        return super.onTouchEvent(ev);
    }

    private void setState(int newState) {
        // Repeated moves report TOUCH_SCROLL only once, because only real changes of state reach
        // the listener.
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onScrollStateChanged(this, newState);
            }
        }
    }
}
