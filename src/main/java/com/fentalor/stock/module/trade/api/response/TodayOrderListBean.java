package com.fentalor.stock.module.trade.api.response;

/** One order as the trade server lists it (today's orders and order records). */
public class TodayOrderListBean {
    public String orderId;
    public String market;
    public String symbol;
    public String name;
    public String entrustSide;
    public String entrustProp;
    public double entrustPrice;
    public double entrustQty;
    public double businessQty;
    public double businessAvgPrice;
    public String orderValidity;
    public int status;
    public String statusName;
    public String createDate;
    public boolean modifyFlag;
    public boolean cancelFlag;
}
