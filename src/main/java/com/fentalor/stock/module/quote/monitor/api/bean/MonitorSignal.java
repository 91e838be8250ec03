package com.fentalor.stock.module.quote.monitor.api.bean;

/** One monitor signal: a stock's price or flow event at a time (direction 1 up, 2 down, 0 neutral). */
public class MonitorSignal {
    public String market;
    public String code;
    public String name;
    public int signal_id;
    public String signal_name;
    public long time;
    public double price;
    public double roc;
    public int direction;

    public String getStockId() {
        return market + code;
    }
}
