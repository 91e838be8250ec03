/*
 * Rebuilds its rows from scratch on each quote: one header row, then one plain TextView row per
 * order-book level in list order.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.fentalor.stock.R;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

/** The HK bid and ask queues of the traditional quote page (real-time HK quotes): each level's price and size side by side. */
public class StockBrokerTraditionalView extends LinearLayout {
    public final Observer<QuoteInfo> quoteInfoObserver = this::update;

    public StockBrokerTraditionalView(Context context) {
        this(context, null);
    }

    public StockBrokerTraditionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private void update(QuoteInfo info) {
        QuoteInfo.PositionQuote book = info == null ? null : info.getPosition_quote();
        List<QuoteInfo.Position> levels = book == null ? null : book.getPosition_list();
        // Only a missing list keeps the old rows; an empty list still clears them and leaves just
        // the header.
        if (levels == null) {
            return;
        }
        // Clearing first stops rows piling up across quotes; e.g. 10 levels give 11 rows each
        // time, not 11 more.
        removeAllViews();
        addRow(getContext().getString(R.string.stockquote_broker_bid) + "  |  " + getContext().getString(R.string.stockquote_broker_ask));
        for (QuoteInfo.Position p : levels) {
            // Prices always use three decimals here; volumes are concatenated as their raw values.
            addRow(DomainModelDataUtil.format(p.getBid_price(), 3) + " × " + p.getBid_volume() + "  |  "
                    + DomainModelDataUtil.format(p.getAsk_price(), 3) + " × " + p.getAsk_volume());
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        addView(row);
    }
}
