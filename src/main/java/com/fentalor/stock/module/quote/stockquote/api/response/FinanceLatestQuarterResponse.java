package com.fentalor.stock.module.quote.stockquote.api.response;

/** The latest fiscal quarter ("1".."4") for which a stock has reported. */
public class FinanceLatestQuarterResponse {
    private String fiscal_quarter;

    public String getFiscal_quarter() {
        return fiscal_quarter;
    }
}
