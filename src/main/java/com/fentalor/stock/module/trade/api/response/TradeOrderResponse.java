package com.fentalor.stock.module.trade.api.response;

import java.util.ArrayList;
import java.util.List;

/** A page of order records and the server's date (yyyy-MM-dd HH:mm:ss). */
public class TradeOrderResponse {
    public List<ListBean> list = new ArrayList<>();
    public String nowDate;
    public int total;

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
