package com.fentalor.stock.module.quote.stockquote.api.response;

import com.fentalor.stock.module.quote.stockquote.api.bean.StockNotice;

import java.util.List;

/** One page of a stock's announcements, newest first. */
public class StockNoticeResponse {
    private List<StockNotice> list;

    public List<StockNotice> getList() {
        return list;
    }
}
