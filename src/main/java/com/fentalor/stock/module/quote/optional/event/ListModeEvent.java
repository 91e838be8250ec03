package com.fentalor.stock.module.quote.optional.event;

/** Posted on the RxBus when the watchlist's list mode changes. */
public class ListModeEvent {
    private final int value;

    public ListModeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
