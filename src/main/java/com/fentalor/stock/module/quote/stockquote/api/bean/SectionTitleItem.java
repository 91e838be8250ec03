package com.fentalor.stock.module.quote.stockquote.api.bean;

/** A section title row of a mixed list. */
public class SectionTitleItem {
    public final String title;

    public SectionTitleItem(String title) {
        this.title = title;
    }
}
