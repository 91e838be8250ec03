package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** The latest price on the stock detail header: one line, never wrapped. */
public class StockPriceView extends AppCompatTextView {
    public StockPriceView(Context context) {
        this(context, null);
    }

    public StockPriceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
