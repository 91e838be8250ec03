/*
 * Holds a related stock's identity and latest figures; the six-argument constructor fills every
 * field at once, as QuoteInfo.toRelativeStockData does, and getStock turns market, code and name
 * into a Stock.
 */
package com.yx.quote.domainmodel.model.quote.data.secu.bean;

import com.yx.quote.domainmodel.model.Stock;

/** A related stock (underlying of a warrant, leader of a sector) with its latest price and roc. */
public class RelativeStockData {
    public String market;
    public String code;
    public String name;
    public double now;
    public double roc;
    public double change;

    /**
     * Leaves the text fields null and the numbers 0 until they are assigned directly.
     */
    public RelativeStockData() {
    }

    public RelativeStockData(String market, String code, String name, double now, double roc, double change) {
        this.market = market;
        this.code = code;
        this.name = name;
        this.now = now;
        this.roc = roc;
        this.change = change;
    }

    /**
     * Calls Stock.newStock each time; no Stock is kept in this object.
     */
    public Stock getStock() {
        return Stock.newStock(market, code, name);
    }

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getNow() {
        return now;
    }

    public double getRoc() {
        return roc;
    }

    public double getChange() {
        return change;
    }
}
