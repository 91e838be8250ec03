/*
 * Setter-only request body for StockRemindLoader.deleteWarning; both id lists travel in one
 * request, so a stock's price and pattern alerts can be removed together.
 */
package com.yx.basic.model.http.api.stock.remind.request;

import java.util.List;

/** Deletes a stock's alerts by id: price alerts (delStockNtfs) and pattern alerts (delStockForms). */
public class DeleteNotifyRequest {
    private String stockCode;
    private String stockMarket;
    /**
     * Ids as returned by StockWarningResponse.StockNtfsBean.getId().
     */
    private List<String> delStockNtfs;
    /**
     * Ids as returned by StockFormsBean.getId().
     */
    private List<String> delStockForms;

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setDelStockNtfs(List<String> delStockNtfs) {
        this.delStockNtfs = delStockNtfs;
    }

    public void setDelStockForms(List<String> delStockForms) {
        this.delStockForms = delStockForms;
    }
}
