package com.fentalor.stock.module.quote.stockquote.adapter;

/** A tab of the stock detail page: its type and whether its layout is inflated yet. */
public class TabItem {
    private final int type;
    private boolean inflated;

    public TabItem(int type, boolean inflated) {
        this.type = type;
        this.inflated = inflated;
    }

    public int getType() {
        return type;
    }

    public boolean isInflated() {
        return inflated;
    }

    public void setInflated(boolean inflated) {
        this.inflated = inflated;
    }

    @Override
    public String toString() {
        return type + (inflated ? "(inflated)" : "");
    }
}
