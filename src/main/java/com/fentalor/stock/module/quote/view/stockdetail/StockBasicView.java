package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/** The block of basic quote figures under the stock detail pan-kou grid. */
public class StockBasicView extends LinearLayout {
    public StockBasicView(Context context) {
        super(context);
    }

    public StockBasicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
