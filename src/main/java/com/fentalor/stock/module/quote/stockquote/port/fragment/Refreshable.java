package com.fentalor.stock.module.quote.stockquote.port.fragment;

/** A stock detail tab that can load its data again from the start. */
public interface Refreshable {
    void refreshData();
}
