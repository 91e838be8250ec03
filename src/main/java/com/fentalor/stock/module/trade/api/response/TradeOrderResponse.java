package com.fentalor.stock.module.trade.api.response;

import java.util.ArrayList;
import java.util.List;

/** A page of order records, the paging position and the server's date (yyyy-MM-dd HH:mm:ss). */
public class TradeOrderResponse {
    public List<ListBean> list = new ArrayList<>();
    public String nowDate;
    public int total;
    /** The page returned and the number of pages at the asked page size. */
    public int pageNum;
    public int pages;

    public static class ListBean extends TodayOrderListBean {
        private transient boolean titleBar;

        public String getCreateDate() {
            return createDate;
        }

        public boolean isTitleBar() {
            return titleBar;
        }

        public void setTitleBar(boolean titleBar) {
            this.titleBar = titleBar;
        }
    }
}
