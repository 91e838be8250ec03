package com.fentalor.stock.module.quote.monitor.fragment;

import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;

/** Smart-monitor signals of the whole market (optionally one market). */
public class MonitorAllFrag extends MonitorSubBaseFrag {
    @Override
    protected int getListType() {
        return MonitorLoader.TYPE_ALL;
    }
}
