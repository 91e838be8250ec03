package com.fentalor.stock.module.quote.optional.event;

/** Posted on the RxBus when the watchlist's name/code display mode changes. */
public class NameCodeModeEvent {
    private final int value;

    public NameCodeModeEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
