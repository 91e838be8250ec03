package com.fentalor.stock.module.quote.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** The switch between monitor groups (watchlist / holdings) on a monitor page. */
public class MonitorGroupSwitchView extends LinearLayout {
    public MonitorGroupSwitchView(Context context) {
        this(context, null);
    }

    public MonitorGroupSwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
