package com.fentalor.stock.views;

import android.content.Context;
import android.util.AttributeSet;

/** Settings row with a switch that the row toggles itself on click. */
public class CommonNextItemSwitchView extends CommonSettingItemSwitchView {
    public CommonNextItemSwitchView(Context context) {
        this(context, null);
    }

    public CommonNextItemSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setChecked(!isChecked()));
    }

    public void setSwitchChecked(boolean checked) {
        setChecked(checked);
    }
}
