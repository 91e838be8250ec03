package com.fentalor.stock.events;

/** Posted by the today-order list of a market: all its orders and the ones still open. */
public class OrderCountEvent {
    private final int totalCount;
    private final int todayCount;
    private final String market;

    public OrderCountEvent(int totalCount, int todayCount, String market) {
        this.totalCount = totalCount;
        this.todayCount = todayCount;
        this.market = market;
    }

    public int totalCount() {
        return totalCount;
    }

    public int todayCount() {
        return todayCount;
    }

    public String market() {
        return market;
    }
}
