package com.fentalor.stock.module.quote.api.bean;

import com.yx.quote.domainmodel.model.Stock;

/** A stock cell of the hot stock picker; stockId is market + code (e.g. "hk00700"). */
public class StockItem extends SelfStockItem {
    private final String stockId;
    private final String name;

    public StockItem(String stockId, String name, boolean selected, int spanSize) {
        super(selected, spanSize);
        this.stockId = stockId;
        this.name = name;
    }

    public String getStockId() {
        return stockId;
    }

    public String getCode() {
        return Stock.newStock(stockId).getCode();
    }

    public String getName() {
        return name;
    }
}
