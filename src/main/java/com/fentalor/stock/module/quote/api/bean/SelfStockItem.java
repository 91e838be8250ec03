package com.fentalor.stock.module.quote.api.bean;

/**
 * A cell of the hot stock picker (title, stock or strategy): its width in grid columns and whether
 * it is picked. Items order newest-built first, so adding the picks to the front of the watchlist
 * one by one leaves them in the picker's order.
 */
public abstract class SelfStockItem implements Comparable<SelfStockItem> {
    private static int built;
    private final int order = built++;
    private final int spanSize;
    private boolean selected;

    protected SelfStockItem(boolean selected, int spanSize) {
        this.selected = selected;
        this.spanSize = spanSize;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(SelfStockItem other) {
        return Integer.compare(other.order, order);
    }
}
