package com.fentalor.stock.cryptos;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/** The crypto title's scrolling name: the quote module's marquee text under the cryptos package. */
public class MarqueeTextView extends com.fentalor.stock.module.quote.view.MarqueeTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
