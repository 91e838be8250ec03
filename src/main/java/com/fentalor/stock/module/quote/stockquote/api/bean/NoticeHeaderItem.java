package com.fentalor.stock.module.quote.stockquote.api.bean;

/** The header row of the announcement list; empty tells the list to show its no-data line. */
public class NoticeHeaderItem {
    public final boolean empty;

    public NoticeHeaderItem(boolean empty) {
        this.empty = empty;
    }
}
