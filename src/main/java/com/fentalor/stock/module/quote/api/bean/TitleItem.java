package com.fentalor.stock.module.quote.api.bean;

/** A category title row of the hot stock picker (spans the 4 columns, never picked). */
public class TitleItem extends SelfStockItem {
    private final String title;
    private final String subtitle;

    public TitleItem(String title, String subtitle) {
        super(false, 4);
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
