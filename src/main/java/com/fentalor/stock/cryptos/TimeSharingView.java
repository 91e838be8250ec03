package com.fentalor.stock.cryptos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

/** Holds the crypto intraday time-share chart on the landscape chart page. */
public class TimeSharingView extends FrameLayout {
    public TimeSharingView(Context context) {
        super(context);
    }

    public TimeSharingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
