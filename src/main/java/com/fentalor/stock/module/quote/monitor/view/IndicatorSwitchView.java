/*
 * Builds a horizontal, vertically centered row in code: a text view that fills the spare width and
 * a SwitchCompat at its natural size. The setters forward to these two children, so the on/off
 * state lives only in the switch's checked state.
 */
package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

/** One row of a settings list: an indicator name on the left and its on/off switch on the right. */
public class IndicatorSwitchView extends LinearLayout {
    private final TextView indicatorText;
    private final SwitchCompat indicatorSwitch;

    public IndicatorSwitchView(Context context) {
        this(context, null);
    }

    public IndicatorSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        indicatorText = new TextView(context);
        // Width 0 with weight 1 lets the text take what the switch leaves, which pushes the switch
        // to the right edge.
        addView(indicatorText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        indicatorSwitch = new SwitchCompat(context);
        addView(indicatorSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOpen(boolean open) {
        // setChecked fires the checked-change listener when the state changes. To keep a restored
        // state from looking like a user edit, set the state before adding the listener.
        indicatorSwitch.setChecked(open);
    }

    public boolean isOpen() {
        return indicatorSwitch.isChecked();
    }

    public void setIndicatorText(CharSequence text) {
        indicatorText.setText(text);
    }

    public void setIndicatorTextColor(@ColorRes int color) {
        // Takes a color resource id, not a color value, and resolves it through the view's
        // context.
        indicatorText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setIndicatorTextSize(@DimenRes int size) {
        // Takes a dimension resource id. getDimension already returns pixels, hence
        // COMPLEX_UNIT_PX, so the size is not scaled twice.
        indicatorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(size));
    }

    /** Height in px of the row. */
    public void setIndicatorSwitchLayoutHeight(int height) {
        // Only a minimum: taller content still makes the row grow.
        setMinimumHeight(height);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        indicatorSwitch.setOnCheckedChangeListener(listener);
    }
}
