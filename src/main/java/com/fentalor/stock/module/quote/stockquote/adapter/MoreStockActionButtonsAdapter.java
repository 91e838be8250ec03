package com.fentalor.stock.module.quote.stockquote.adapter;

import com.fentalor.stock.views.recycler.SlimAdapter;

/** The button grid of the stock detail page's "more" sheet (rows registered by StockActionButtonsDialog). */
public class MoreStockActionButtonsAdapter extends SlimAdapter {
    public MoreStockActionButtonsAdapter() {
    }
}
