/*
 * Builds a monthly-plan list row from a quote: it copies the dividend yield and 52-week range
 * texts and computes where the price lies within that range.
 */
package com.fentalor.stock.bean.market;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import quoteformat.ColorUtils2;

/** A monthly-plan row: dividend yield and where the price sits between the 52-week low and high. */
public class MonthStockItem extends StockItem {
    public String dividendYield;
    public String rangeLow;
    public String rangeHigh;
    public float horizontalBias;

    public MonthStockItem(String tag, QuoteInfo quoteInfo) {
        super(tag, quoteInfo);
        dividendYield = dividendYieldText;
        rangeLow = ColorUtils2.low52w(quoteInfo);
        rangeHigh = ColorUtils2.high52w(quoteInfo);
        QuoteData q = quoteInfo.getQuote_data();
        // Bias is (now - low) / (high - low), clamped to 0..1: low 10, high 20 and now 15 give
        // 0.5. A flat or missing range leaves it at 0.
        if (q != null && q.high_52w > q.low_52w) {
            horizontalBias = (float) Math.max(0, Math.min(1, (q.now - q.low_52w) / (q.high_52w - q.low_52w)));
        }
    }
}
