package com.fentalor.stock.module.quote.warrant.api.bean;

/** One HK warrant or CBBC row: quote and terms. */
public class WarrantStock {
    public String code;
    public String name;
    /** 1 put, 2 call, 3 bull, 4 bear */
    public int type;
    public String issuer;
    /** code of the underlying stock */
    public String underlying;
    public double now;
    public double roc;
    public double amount;
    public double strike_price;
    public double call_price;
    public String maturity_date;
    public double premium;
    public double effective_gearing;
    public double implied_volatility;
    public double outstanding_ratio;
    public double conversion_ratio;
    public int price_base;
}
