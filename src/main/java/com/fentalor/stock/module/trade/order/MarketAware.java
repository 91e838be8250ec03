package com.fentalor.stock.module.trade.order;

/** A market page inside a trade container: the container sets its market and asks it to reload. */
public interface MarketAware {
    void refreshData();

    default void setMarketCode(String market) {
        onMarketChanged(market);
    }

    default void onMarketChanged(String market) {
    }
}
