package com.fentalor.stock.module.quote.api.bean;

/** A listed asset (market and symbol), e.g. an underlying that has warrants or CBBCs. */
public class AssetQuote {
    private String market;
    private String symbol;

    public String getMarket() {
        return market;
    }

    public String getSymbol() {
        return symbol;
    }
}
