package com.fentalor.stock.module.quote.optional.event;

/** Posted on the RxBus when a stock was added to or deleted from the watchlist; tag names the sender. */
public class OptStockChangeEvent {
    private final String tag;

    public OptStockChangeEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
