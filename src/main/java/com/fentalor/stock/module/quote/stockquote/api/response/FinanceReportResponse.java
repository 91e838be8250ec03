package com.fentalor.stock.module.quote.stockquote.api.response;

import java.util.List;

/** A stock's financial statements' main lines per report period, newest first. */
public class FinanceReportResponse {
    public List<ReportBean> list;

    public static class ReportBean {
        /** E.g. "2023 FY", "2024 Q1". */
        public String period;
        /** See CurrencyType. */
        public int currType;
        public double revenue;
        public double netProfit;
        public double totalAssets;
        public double totalLiabilities;
        public double operatingCashFlow;
    }
}
