package com.fentalor.stock.bean.market;

/** Rise / flat / fall counts of a market. */
public class MarketPercentData extends BaseRankData {
    public int rise;
    public int flat;
    public int fall;
}
