/*
 * Writes one text line from each quote that has data: the lower and upper limit, then the 52-week
 * low and high, then the dividend yield.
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

/** Further day figures of the traditional quote page: limit prices, 52-week range and dividend yield. */
public class StockExtraPankouTraditionalView extends AppCompatTextView {
    public final Observer<QuoteInfo> quoteInfoObserver = this::update;

    public StockExtraPankouTraditionalView(Context context) {
        this(context, null);
    }

    public StockExtraPankouTraditionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void update(QuoteInfo info) {
        QuoteData q = info == null ? null : info.getQuote_data();
        // A quote without data keeps the previous line.
        if (q == null) {
            return;
        }
        // Every price here uses three decimals whatever the market, while the yield uses two.
        setText(DomainModelDataUtil.format(q.lower_limit, 3) + " – " + DomainModelDataUtil.format(q.upper_limit, 3) + "   52W "
                + DomainModelDataUtil.format(q.history_low, 3) + " – " + DomainModelDataUtil.format(q.history_high, 3) + "   "
                + DomainModelDataUtil.formatPercent(q.dividend_yield, 2, false));
    }
}
