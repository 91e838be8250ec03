package com.fentalor.stock.events;

/** Posted by a market's condition-order list: how many condition orders it shows. */
public class ConditionOrderCountEvent {
    private final String market;
    private final int count;

    public ConditionOrderCountEvent(String market, int count) {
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
