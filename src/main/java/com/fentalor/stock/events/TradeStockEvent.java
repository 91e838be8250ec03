package com.fentalor.stock.events;

import com.yx.quote.domainmodel.model.Stock;

/** A stock picked for the order page (posted on the RxBus). */
public class TradeStockEvent {
    private final Stock stock;

    public TradeStockEvent(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }
}
