package com.fentalor.stock.events;

/** Posted by a market's smart-order list: how many smart orders it shows. */
public class SmartOrderCountEvent {
    private final String market;
    private final int count;

    public SmartOrderCountEvent(String market, int count) {
        this.market = market;
        this.count = count;
    }

    public String market() {
        return market;
    }

    public int count() {
        return count;
    }
}
