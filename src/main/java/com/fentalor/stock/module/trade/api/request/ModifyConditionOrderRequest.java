/*
 * Price, quantity and end date are fixed at construction as Strings, while orderId stays settable
 * so it can be attached after the object is built; orderId is the only field with a getter.
 */
package com.fentalor.stock.module.trade.api.request;

/** Changes an open condition order's price, quantity and validity date. */
public class ModifyConditionOrderRequest {
    private String orderId;
    private final String entrustPrice;
    private final String entrustQty;
    private final String strategyEnddate;

    public ModifyConditionOrderRequest(String entrustPrice, String entrustQty, String strategyEnddate) {
        this.entrustPrice = entrustPrice;
        this.entrustQty = entrustQty;
        this.strategyEnddate = strategyEnddate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
