package com.fentalor.stock.events;

/** Posted by a market's holdings list: how many holdings it shows. */
public class HoldCountEvent {
    private final String market;
    private final int count;

    public HoldCountEvent(String market, int count) {
        this.market = market;
        this.count = count;
    }

    public String getMarket() {
        return market;
    }

    public int getCount() {
        return count;
    }

    public String market() {
        return market;
    }

    public int count() {
        return count;
    }
}
