/*
 * Only relative_stock_data, strike_price and maturity_date have getters, so the other figures are
 * read straight from the public fields; nothing here is computed.
 */
package com.yx.quote.domainmodel.model.quote.data.secu;

import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;

/** Derivative data of a warrant, CBBC, inline warrant or option, with its underlying stock. */
public class StockData {
    /**
     * The underlying as a RelativeStockData; getStock on it builds a Stock from its market, code
     * and name.
     */
    public RelativeStockData relative_stock_data;
    public double strike_price;
    public double call_price;
    public double conversion_ratio;
    /**
     * Dates are kept as strings exactly as stored, with no parsing or format check here.
     */
    public String maturity_date;
    public String last_trade_date;
    public double premium;
    public double gearing;
    public double effective_gearing;
    public double implied_volatility;
    public double delta;
    public double gamma;
    public double vega;
    public double theta;
    public double rho;
    public long outstanding_qty;
    public double outstanding_ratio;
    public double upper_strike;
    public double lower_strike;
    public long open_interest;
    public int multiplier;
    /** "call" or "put" (warrants: "bull"/"bear" for CBBCs). */
    public String option_type;

    public RelativeStockData getRelative_stock_data() {
        return relative_stock_data;
    }

    public double getStrike_price() {
        return strike_price;
    }

    public String getMaturity_date() {
        return maturity_date;
    }
}
