/*
 * Holds one announcement's id, title and date as served; it has only getters, so nothing here sets
 * its fields.
 */
package com.fentalor.stock.module.quote.stockquote.api.bean;

/** One announcement of a stock. */
public class StockNotice {
    private String id;
    private String title;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** yyyy-MM-dd. */
    public String getDate() {
        return date;
    }
}
