package com.fentalor.stock.module.trade.api.response;

/** One currency pair that can be exchanged. */
public class ExchangeRateResp {
    private String sourceCurrency;
    private String targetCurrency;

    public String getSourceCurrency() {
        return sourceCurrency;
    }

    public String getTargetCurrency() {
        return targetCurrency;
    }
}
