/*
 * Stacks a horizontal row (title and SwitchCompat) above a divider inside a vertical layout. The
 * switch takes neither clicks nor focus, so its state changes only through setChecked. Every such
 * change reaches the listener given to setOnCheckChangeListener through the switch's own listener.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Settings row with a switch (android:text is the title). A click on the row goes to its click
 * listener, which decides whether to change the switch (setChecked); the switch itself does not
 * take touches.
 */
public class CommonSettingItemSwitchView extends LinearLayout {
    protected final TextView titleTv;
    protected final SwitchCompat switchView;
    private final View divider;
    /**
     * May be null or replaced at any time; the switch's listener reads it again at each change.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    public CommonSettingItemSwitchView(Context context) {
        this(context, null);
    }

    public CommonSettingItemSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float d = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight((int) (52 * d));
        row.setPadding((int) (16 * d), 0, (int) (16 * d), 0);
        titleTv = new TextView(context);
        titleTv.setTextSize(15);
        row.addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        switchView = new SwitchCompat(context);
        switchView.setClickable(false);
        switchView.setFocusable(false);
        switchView.setOnCheckedChangeListener((b, checked) -> {
            if (checkChangeListener != null) checkChangeListener.onCheckedChanged(b, checked);
        });
        row.addView(switchView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        // 0.5dp is truncated to 0px at densities below 2, and max keeps the divider at least 1px.
        // For example, density 1.5 gives 0, raised to 1; density 3 gives 1.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * d))));
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTv.setText(a.getText(0));
        a.recycle();
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setChecked(boolean checked) {
        // CompoundButton fires its listener only when the state really changes, so setting the
        // current value again reaches no listener.
        switchView.setChecked(checked);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }
}
