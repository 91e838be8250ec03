package com.fentalor.stock.bean.market;

import com.fentalor.stock.module.quote.api.response.HotETFResponse;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/** A hot ETF category row of the US page with the quote of its leading ETF. */
public class HotEtfItem extends BaseRankData {
    public final HotETFResponse.ListDTO dto;
    private QuoteInfo quote;

    public HotEtfItem(HotETFResponse.ListDTO dto) {
        super("HOTETFSECOND_EBK001");
        this.dto = dto;
    }

    public void updateQuote(QuoteInfo quote) {
        this.quote = quote;
    }

    /** The quote of the category's leading ETF (null before it arrives). */
    public QuoteInfo getCode() {
        return quote;
    }
}
