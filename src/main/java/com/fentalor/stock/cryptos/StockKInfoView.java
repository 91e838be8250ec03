package com.fentalor.stock.cryptos;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** The K-line cross-line figures (open, high, low, close, volume) of the crypto cross view. */
public class StockKInfoView extends LinearLayout {
    public StockKInfoView(Context context) {
        this(context, null);
    }

    public StockKInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
