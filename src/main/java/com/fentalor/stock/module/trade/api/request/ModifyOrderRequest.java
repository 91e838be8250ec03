/*
 * A mutable bean for an order change: TodayOrderListBean's modify action sets orderId and the
 * parsed price and quantity, either of which is null when the typed text was not a number.
 */
package com.fentalor.stock.module.trade.api.request;

/** Changes an open order's price and quantity. */
public class ModifyOrderRequest {
    private String orderId;
    private Double entrustPrice;
    private Double entrustQty;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Double getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(Double entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public Double getEntrustQty() {
        return entrustQty;
    }

    public void setEntrustQty(Double entrustQty) {
        this.entrustQty = entrustQty;
    }
}
