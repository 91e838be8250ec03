package com.fentalor.stock.module.quote.monitor.api.response;

import com.fentalor.stock.module.quote.monitor.api.bean.MonitorSignal;

import java.util.List;

/** A page of monitor signals, newest first; has_more tells whether older ones remain. */
public class MonitorSignalListResponse {
    public List<MonitorSignal> list;
    public boolean has_more;
}
