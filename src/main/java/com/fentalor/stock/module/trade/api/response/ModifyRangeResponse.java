package com.fentalor.stock.module.trade.api.response;

/** The quantities an open order may be changed to: what it asks for, what has filled, and the allowed range. */
public class ModifyRangeResponse {
    private double entrustQty;
    private double businessQty;
    private double modifiedLowerQty;
    private double modifiedUpperQty;
    private String icebergMaxFloor;

    public double getEntrustQty() {
        return entrustQty;
    }

    public double getBusinessQty() {
        return businessQty;
    }

    public double getModifiedLowerQty() {
        return modifiedLowerQty;
    }

    /** The iceberg order's max floor (the quantity shown to the market); null when not an iceberg order. */
    public String getIcebergMaxFloor() {
        return icebergMaxFloor;
    }

    public double getModifiedUpperQty() {
        return modifiedUpperQty;
    }
}
