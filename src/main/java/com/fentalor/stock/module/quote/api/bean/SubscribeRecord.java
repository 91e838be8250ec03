package com.fentalor.stock.module.quote.api.bean;

/**
 * One IPO subscription record of the user. applyType: 1/2 public offer, 3/4 international
 * placement, 14 booking; labelCode: 1 subscribing, 4 cancelled, 7 allotted, 9/10 not allotted,
 * other waiting; subscribeStatus (bookings): 20 cancelled, 30 failed, 40 succeeded.
 */
public class SubscribeRecord {
    private String applyId;
    private int applyType;
    private String applyTypeName;
    private String stockCode;
    private String stockName;
    /** The US exchange the stock lists on (NASDAQ, NYSE). */
    private String listExchanges;
    private String applyCompnay;
    private int labelCode;
    private String statusName;
    private double applyQuantity;
    private double totalAmount;
    private int moneyType;
    private String publishTime;
    private long allottedQuantity;
    private double subApplyAmount;
    private double intentionAmount;
    private String applyTime;
    private int subscribeStatus;
    private String subscribeStatusName;
    /** 1 when applied through the channel that offers group buying. */
    private int xchannel;

    public String getApplyId() { return applyId; }
    public int getApplyType() { return applyType; }
    public String getApplyTypeName() { return applyTypeName; }
    public String getStockCode() { return stockCode; }
    public String getStockName() { return stockName; }
    public String getListExchanges() { return listExchanges; }
    public String getApplyCompnay() { return applyCompnay; }
    public int getLabelCode() { return labelCode; }
    public String getStatusName() { return statusName; }
    public double getApplyQuantity() { return applyQuantity; }
    public double getTotalAmount() { return totalAmount; }
    public int getMoneyType() { return moneyType; }
    public String getPublishTime() { return publishTime; }
    public long getAllottedQuantity() { return allottedQuantity; }
    public double getSubApplyAmount() { return subApplyAmount; }
    public double getIntentionAmount() { return intentionAmount; }
    public String getApplyTime() { return applyTime; }
    public int getSubscribeStatus() { return subscribeStatus; }
    public String getSubscribeStatusName() { return subscribeStatusName; }
    public int getXchannel() { return xchannel; }
}
