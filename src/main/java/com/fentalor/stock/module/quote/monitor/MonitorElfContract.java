package com.fentalor.stock.module.quote.monitor;

import com.fentalor.stock.module.quote.monitor.api.bean.MonitorElfBean;

/** What the smart monitor's host screen shares with its pages: start tabs and the keyword bean. */
public interface MonitorElfContract {
    int getDefaultTab();

    MonitorElfBean getElfBean();

    int getDefaultOptHoldSubTab();

    void onKeywordChanged(String key);
}
