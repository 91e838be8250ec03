package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

import com.fentalor.stock.views.trend.TrendView;
import com.yx.quote.domainmodel.model.quote.data.TrendData;

/** Holds the intraday time-share chart of the traditional quote page. */
public class TraditionalTimeShareView extends FrameLayout {
    private final TrendView trendView;

    public TraditionalTimeShareView(Context context) {
        this(context, null);
    }

    public TraditionalTimeShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trendView = new TrendView(context);
        addView(trendView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
    }

    /** Draws the day's line; null or empty clears it. */
    public void setData(TrendData data) {
        trendView.setData(data);
    }
}
