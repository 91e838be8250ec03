/*
 * Draws a price series as a polyline scaled between the lowest and highest of the data, its stated
 * min and max and the previous close, with a dashed line at the previous close. Touches go to a
 * GestureDetector, whose long press sets the pressing flag. While pressing is set, onTouchEvent
 * reports moves and the final release through report. report maps the touch x to the nearest data
 * point and hands it to the nearest OnLongPressListener: a fragment, one of its parents, or the
 * context.
 */
package com.fentalor.stock.views.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yx.quote.domainmodel.model.quote.data.TimeSharingData;
import com.yx.quote.domainmodel.model.quote.data.TrendData;

import java.util.List;

import quoteformat.ColorUtils2;

/**
 * Small intraday trend line (price against the previous close, drawn dashed). A long press
 * reports the touched point to the hosting fragment when it implements OnLongPressListener:
 * action 1 while pressing, 0 on release.
 */
public class TrendView extends View {
    public interface OnLongPressListener {
        void onLongPressing(int action, TimeSharingData timeSharingData);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Only onLongPress is handled; it is the only way pressing becomes true.
     */
    private final GestureDetector detector;
    private TrendData data;
    /**
     * Set by the long press and cleared on UP or CANCEL; it gates the move and release reports in
     * onTouchEvent.
     */
    private boolean pressing;

    public TrendView(Context context) {
        this(context, null);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(d);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(d / 2);
        basePaint.setColor(0xFF999999);
        // Dash and gap are each 3 dp, and the line is half the width of the price line.
        basePaint.setPathEffect(new DashPathEffect(new float[]{3 * d, 3 * d}, 0));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                pressing = true;
                // Keeps a scrolling parent from taking the following moves while the user drags
                // along the line.
                getParent().requestDisallowInterceptTouchEvent(true);
                report(1, e.getX());
            }
        });
    }

    /** A null or empty trend clears the line. */
    public void setData(TrendData data) {
        this.data = data;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a long press detected on this event has already
        // set pressing before the check below.
        detector.onTouchEvent(event);
        if (pressing) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                report(1, event.getX());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressing = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                report(0, event.getX());
            }
        }
        // Returning true claims the gesture from ACTION_DOWN on, which is what lets the detector
        // and the move and release handling receive the later events.
        return true;
    }

    private void report(int action, float x) {
        OnLongPressListener listener = findListener();
        if (listener == null) return;
        TimeSharingData point = null;
        if (data != null && !data.isEmpty()) {
            List<TimeSharingData> list = data.getDatas();
            // Maps x across the whole view width. For example, width 300, 61 points and x 150 give
            // round(150 / 300 * 60) = 30. Math.max(1, ...) keeps a zero width from dividing by
            // zero, and the clamp keeps a touch outside the view on the first or last point.
            int i = Math.round(x / Math.max(1, getWidth()) * (list.size() - 1));
            point = list.get(Math.max(0, Math.min(list.size() - 1, i)));
        }
        listener.onLongPressing(action, point);
    }

    private OnLongPressListener findListener() {
        try {
            // FragmentManager.findFragment throws IllegalStateException when the view is not
            // inside a fragment's view, hence the catch below.
            Fragment fragment = FragmentManager.findFragment(this);
            for (; fragment != null; fragment = fragment.getParentFragment()) {
                if (fragment instanceof OnLongPressListener) return (OnLongPressListener) fragment;
            }
        } catch (IllegalStateException ignored) {
            // not hosted by a fragment
        }
        // Without a fragment listener, the context itself, usually the activity, may take the
        // reports.
        return getContext() instanceof OnLongPressListener ? (OnLongPressListener) getContext() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, so setData(null) leaves an empty view after invalidate.
        if (data == null || data.isEmpty()) return;
        List<TimeSharingData> list = data.getDatas();
        double pclose = data.getPclose();
        double max = Math.max(data.getMax(), pclose);
        double min = Math.min(data.getMin(), pclose);
        for (TimeSharingData p : list) {
            max = Math.max(max, p.price);
            min = Math.min(min, p.price);
        }
        // A flat series would give a zero range. Using 1 avoids dividing by zero, and every point
        // then lands at the top padding.
        double range = max - min == 0 ? 1 : max - min;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = list.size() > 1 ? w / (list.size() - 1) : 0;
        // y grows downward, so the highest value sits at the top. For example, max 11, min 9,
        // close 10 and h 100 put the close line at 50 px below the top padding.
        float baseY = getPaddingTop() + (float) ((max - pclose) / range * h);
        canvas.drawLine(getPaddingLeft(), baseY, getPaddingLeft() + w, baseY, basePaint);
        path.reset();
        for (int i = 0; i < list.size(); i++) {
            float x = getPaddingLeft() + i * step;
            float y = getPaddingTop() + (float) ((max - list.get(i).price) / range * h);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        // The colour comes from ColorUtils2 for the change from the previous close to the last
        // price.
        linePaint.setColor(ColorUtils2.getColorForValue(list.get(list.size() - 1).price - pclose));
        canvas.drawPath(path, linePaint);
    }
}
