package com.fentalor.stock.cryptos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** The crypto header row of strategy figures under the static pan-kou. */
public class PankouStrategyView extends LinearLayout {
    public PankouStrategyView(Context context) {
        this(context, null);
    }

    public PankouStrategyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
