package com.fentalor.stock.events;

import com.yx.quote.domainmodel.model.Stock;

/** Posted on the RxBus when a stock filter picked a stock (null = all stocks). */
public class StockChangeEvent {
    private final Stock stock;

    public StockChangeEvent(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }
}
