package com.fentalor.stock.module.trade.api.response;

/** What the trade server allows for one stock: margin leverage, night session, fractional shares. */
public class StockTradeInfo {
    private Double leverageRatio;
    private boolean supportNightSession;
    private boolean supportAllowFractionalShares;

    public Double getLeverageRatio() {
        return leverageRatio;
    }

    public boolean getSupportNightSession() {
        return supportNightSession;
    }

    public boolean isSupportAllowFractionalShares() {
        return supportAllowFractionalShares;
    }
}
