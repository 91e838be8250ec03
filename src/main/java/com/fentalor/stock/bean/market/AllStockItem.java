package com.fentalor.stock.bean.market;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/** A row of the all-stocks list; secondaryText is the change rate shown beside the rank metric. */
public class AllStockItem extends StockItem {
    public String secondaryText;

    public AllStockItem(String tag, QuoteInfo quoteInfo) {
        super(tag, quoteInfo);
        secondaryText = rocText;
    }
}
