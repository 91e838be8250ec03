package com.fentalor.stock.module.quote.monitor.api.bean;

/** The smart monitor's shared search state: the keyword the monitor lists filter signals by. */
public class MonitorElfBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
