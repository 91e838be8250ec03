package com.fentalor.stock.module.quote.api.bean;

/** One minute of Stock Connect money flow (amounts) and the indexes beside it (price, amount). */
public class CapitalFlowPoint {
    public long time;
    public double southboundAmount;
    public double shSouthboundAmount;
    public double szSouthboundAmount;
    public double northboundAmount;
    public double shNorthboundAmount;
    public double szNorthboundAmount;
    public double hsiPrice;
    public double hsiAmount;
    public double shIndexPrice;
    public double shIndexAmount;
    public double szIndexPrice;
    public double szIndexAmount;
}
