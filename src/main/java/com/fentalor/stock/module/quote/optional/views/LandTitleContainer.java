package com.fentalor.stock.module.quote.optional.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;

/**
 * A row of sortable column titles. Each TextView child is a column whose code is its numeric tag, or
 * else its position among the columns. A column's state is 0 (unsorted), 1 (ascending) or 2
 * (descending); only one column is sorted at a time. Tapping a column cycles 2 -> 1 -> 0, or just
 * 2 <-> 1 in double-status mode, and reports (code, state) to the listener.
 */
public class LandTitleContainer extends LinearLayout {

    public interface LandTitleStatusListener {
        void onStateChanged(int code, int state);
    }

    private boolean doubleStatus;
    private int currentCode = -1;
    private int currentState;
    @Nullable
    private LandTitleStatusListener listener;

    public LandTitleContainer(Context context) {
        super(context);
    }

    public LandTitleContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoubleStatus(boolean doubleStatus) {
        this.doubleStatus = doubleStatus;
    }

    public void setChangeListener(@Nullable LandTitleStatusListener listener) {
        this.listener = listener;
    }

    /** Makes every column child respond to taps. */
    public void registerListener() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                child.setOnClickListener(this::onColumnClick);
            }
        }
    }

    /** Shows column code with state and clears the others; the listener is not told. */
    public void reSetChildState(int code, int state) {
        currentCode = code;
        currentState = state;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                int childCode = codeOf(child, column++);
                showState((TextView) child, childCode == code ? state : 0);
            }
        }
    }

    private void onColumnClick(View v) {
        int code = codeOf(v, columnIndex(v));
        int state;
        if (code != currentCode || currentState == 0) {
            state = 2;
        } else if (currentState == 2) {
            state = 1;
        } else {
            state = doubleStatus ? 2 : 0;
        }
        reSetChildState(code, state);
        if (listener != null) {
            listener.onStateChanged(code, state);
        }
    }

    private int columnIndex(View v) {
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == v) {
                return column;
            }
            if (child instanceof TextView) {
                column++;
            }
        }
        return -1;
    }

    private static int codeOf(View child, int column) {
        Object tag = child.getTag();
        if (tag != null) {
            try {
                return Integer.parseInt(tag.toString());
            } catch (NumberFormatException ignored) {
                // not a numeric tag: the position is the code
            }
        }
        return column;
    }

    private static void showState(TextView column, int state) {
        int icon = state == 1 ? R.drawable.ic_sort_asc : state == 2 ? R.drawable.ic_sort_desc : R.drawable.ic_sort_none;
        column.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0);
    }
}
