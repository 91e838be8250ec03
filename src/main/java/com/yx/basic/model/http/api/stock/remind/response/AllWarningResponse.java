/*
 * Deserialised body of StockRemindLoader.getAllWarnings, with one entry per stock.
 */
package com.yx.basic.model.http.api.stock.remind.response;

import java.util.List;

/** All of the user's alerts, grouped by stock. */
public class AllWarningResponse {
    private List<StockAlerts> list;

    public List<StockAlerts> getList() {
        return list;
    }

    /**
     * Inherits stockNtfs and stockForms from StockWarningResponse, so one entry holds a stock's
     * alerts plus the market, code and name that identify it.
     */
    public static class StockAlerts extends StockWarningResponse {
        private String stockMarket;
        private String stockCode;
        private String stockName;

        public String getStockMarket() {
            return stockMarket;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }
    }
}
