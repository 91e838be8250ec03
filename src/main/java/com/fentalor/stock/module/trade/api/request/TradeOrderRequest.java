package com.fentalor.stock.module.trade.api.request;

/** A page of order records: date range (yyyyMMdd) or quick range flag, market, status filter, symbol. */
public class TradeOrderRequest {
    private final String startDate;
    private final String endDate;
    private final String dateFlag;
    private final String market;
    private final String status;
    private final int pageNum;
    private final int pageSize;
    private final String symbol;

    public TradeOrderRequest(String startDate, String endDate, String dateFlag, String market, String status, int pageNum, int pageSize, String symbol) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.dateFlag = dateFlag;
        this.market = market;
        this.status = status;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.symbol = symbol;
    }
}
