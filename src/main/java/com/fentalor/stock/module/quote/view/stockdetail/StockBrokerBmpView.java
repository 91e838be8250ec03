/*
 * Shows one line of time, price and percent change from a quote, then ignores later quotes until
 * needRequest is set again; that flag is the view's only state.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The BMP (snapshot) quote line for users without real-time HK quotes: it takes a quote only when
 * asked (the first one and after setNeedRequest(true), e.g. a pull-to-refresh) and keeps it.
 */
public class StockBrokerBmpView extends AppCompatTextView {
    private boolean needRequest = true;

    public final Observer<QuoteInfo> quoteInfoObserver = this::update;

    public StockBrokerBmpView(Context context) {
        this(context, null);
    }

    public StockBrokerBmpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedRequest(boolean needRequest) {
        this.needRequest = needRequest;
    }

    private void update(QuoteInfo info) {
        QuoteData q = info == null ? null : info.getQuote_data();
        // A quote without data does not use up the pending request, so the next quote that has
        // data is still shown.
        if (!needRequest || q == null) {
            return;
        }
        needRequest = false;
        // Date takes latest_time as epoch milliseconds; a value of 0 or less falls back to the
        // device's current time. Locale.ROOT keeps the digits independent of the user's locale.
        String time = new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date(q.latest_time > 0 ? q.latest_time : System.currentTimeMillis()));
        setText("BMP " + time + "  " + DomainModelDataUtil.format(q.now, 3) + "  " + DomainModelDataUtil.formatPercent(q.roc, 2, true));
    }
}
