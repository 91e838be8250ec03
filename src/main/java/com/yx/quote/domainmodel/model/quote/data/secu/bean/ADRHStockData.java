package com.yx.quote.domainmodel.model.quote.data.secu.bean;

/**
 * The other listing of a dual-listed stock (ADR of an HK stock or H share of a US stock): its
 * price converted to this listing's currency and the premium of this listing over it.
 */
public class ADRHStockData {
    public String market;
    public String code;
    public String name;
    public double price;
    public double converted_price;
    public double premium;

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getConverted_price() {
        return converted_price;
    }

    public double getPremium() {
        return premium;
    }
}
