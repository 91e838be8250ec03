/*
 * Shows one equal-width text choice per group name and tracks which index is selected, coloring
 * that choice. setGroups rebuilds the choices and selects one without notifying. Taps go through
 * select, which calls the listener only when the selection really changes.
 */
package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;

/** The switch between the groups (markets) a monitor list shows; the compact feeds hide it. */
public class MonitorGroupSwitchView extends LinearLayout {

    public interface OnGroupSelectedListener {
        void onGroupSelected(int index);
    }

    /**
     * -1 means nothing is selected yet, so the first select always applies.
     */
    private int selected = -1;
    private OnGroupSelectedListener listener;

    public MonitorGroupSwitchView(Context context) {
        this(context, null);
    }

    public MonitorGroupSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows one choice per name with the given one selected; a tap on another choice selects it and tells the listener. */
    public void setGroups(String[] names, int selectedIndex, OnGroupSelectedListener listener) {
        this.listener = listener;
        removeAllViews();
        // Converts 8dp to pixels by the screen density; at density 3 that gives 24 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(names[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            final int index = i;
            item.setOnClickListener(v -> select(index, true));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Clamps the initial index and does not notify, so setting up the view never starts a load
        // by itself.
        select(Math.max(0, Math.min(selectedIndex, names.length - 1)), false);
    }

    public int getSelected() {
        return selected;
    }

    private void select(int index, boolean notify) {
        // A tap on the choice already selected does nothing, so it causes no extra reload.
        if (index == selected) {
            return;
        }
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setGroups adds only TextViews.
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(ResourceUtils.getColor(i == index ? R.color.guide_button_color : R.color.textColorSecond));
        }
        if (notify && listener != null) {
            listener.onGroupSelected(index);
        }
    }
}
