package com.fentalor.stock.cryptos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** The crypto header grid of static quote figures (24h high/low, volume, amount). */
public class PankouStaticView extends LinearLayout {
    public PankouStaticView(Context context) {
        this(context, null);
    }

    public PankouStaticView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
