/*
 * Holds a sector's figures as public fields with getters and no calculation; rise_num and fall_num
 * are int here, and lead_stock is a RelativeStockData whose getStock builds a Stock from its
 * market, code and name.
 */
package com.yx.quote.domainmodel.model.quote.data.secu;

import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;

/** Data of a sector (plate): its total market value, breadth and leading stock. */
public class SectorData {
    public String name;
    public double market_value;
    public double roc;
    public int rise_num;
    public int fall_num;
    public RelativeStockData lead_stock;

    public String getName() {
        return name;
    }

    public double getMarket_value() {
        return market_value;
    }

    public double getRoc() {
        return roc;
    }

    public int getRise_num() {
        return rise_num;
    }

    public int getFall_num() {
        return fall_num;
    }

    public RelativeStockData getLead_stock() {
        return lead_stock;
    }
}
