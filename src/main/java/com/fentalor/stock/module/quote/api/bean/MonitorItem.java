package com.fentalor.stock.module.quote.api.bean;

/** The monitor-centre card of a market page. */
public class MonitorItem {
}
