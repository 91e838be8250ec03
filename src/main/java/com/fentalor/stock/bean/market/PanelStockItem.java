package com.fentalor.stock.bean.market;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/** A plate (industry / concept) row of a panel: the plate's quote with its sector data. */
public class PanelStockItem extends BaseRankData {
    private final QuoteInfo quoteInfo;

    public PanelStockItem(String tag, QuoteInfo quoteInfo) {
        super(tag);
        this.quoteInfo = quoteInfo;
    }

    public QuoteInfo getQuoteInfo() {
        return quoteInfo;
    }
}
