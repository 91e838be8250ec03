/*
 * Holds every field of a new order in a mutable bean: callers fill it through the setters and pass
 * it on. Nothing in the class checks that the fields agree with one another. Every field is boxed
 * or a String, so any part an order does not use can stay null rather than default to zero or
 * false. Quantities and amounts are Strings while the limit, condition and stop prices are
 * Doubles, so a caller must supply each value in its own type.
 */
package com.fentalor.stock.module.trade.api.request;

/** A new order as the trade server takes it (qty/amount, price, type, side, validity, condition and smart parts). */
public class EntrustOrderRequest {
    private String market;
    private String symbol;
    private String entrustSide;
    private String entrustProp;
    /**
     * Quantity is a String here, unlike entrustPrice, which is a Double; ModifyOrderRequest
     * carries quantity as a Double instead, so values moving between the two need converting.
     */
    private String entrustQty;
    /**
     * Boxed so that an order without a limit price can leave it null instead of sending zero.
     */
    private Double entrustPrice;
    /**
     * Kept beside estimateAmount as a separate String; neither is derived here from price times
     * quantity.
     */
    private String entrustAmount;
    private String estimateAmount;
    private String orderValidity;
    /**
     * A free String with no link enforced to orderValidity.
     */
    private String orderExpiryDate;
    private String tradePeriod;
    private String shortSell;
    /**
     * Boolean rather than boolean, so an unset value stays null and differs from false.
     */
    private Boolean allowOrderLot;
    private String icebergMaxFloor;
    private String conditionType;
    /**
     * The condition, take-profit and stop-loss prices are Doubles, while trailingPriceSpread and
     * smartTriggerPrice below are Strings.
     */
    private Double conditionPrice;
    private Double stopSurplusPrice;
    private Double stopLossPrice;
    private String trailingPriceSpread;
    /**
     * The only Integer field; the matching smartEntrustPriceType is a String.
     */
    private Integer smartTriggerPriceType;
    private String smartTriggerPrice;
    private String smartEntrustPriceType;
    private String smartOrderId;
    /**
     * marketPrice is a String even though entrustPrice is a Double.
     */
    private String marketPrice;
    /**
     * Both ids, this and smartOrderId, are plain Strings with no check between them.
     */
    private String orderId;

    /**
     * Each accessor pair below reads or replaces one field as is, with no conversion, defaulting
     * or validation.
     */
    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getEntrustSide() {
        return entrustSide;
    }

    public void setEntrustSide(String entrustSide) {
        this.entrustSide = entrustSide;
    }

    public String getEntrustProp() {
        return entrustProp;
    }

    public void setEntrustProp(String entrustProp) {
        this.entrustProp = entrustProp;
    }

    public String getEntrustQty() {
        return entrustQty;
    }

    public void setEntrustQty(String entrustQty) {
        this.entrustQty = entrustQty;
    }

    public Double getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(Double entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }

    public String getEstimateAmount() {
        return estimateAmount;
    }

    public void setEstimateAmount(String estimateAmount) {
        this.estimateAmount = estimateAmount;
    }

    public String getOrderValidity() {
        return orderValidity;
    }

    public void setOrderValidity(String orderValidity) {
        this.orderValidity = orderValidity;
    }

    public String getOrderExpiryDate() {
        return orderExpiryDate;
    }

    public void setOrderExpiryDate(String orderExpiryDate) {
        this.orderExpiryDate = orderExpiryDate;
    }

    public String getTradePeriod() {
        return tradePeriod;
    }

    public void setTradePeriod(String tradePeriod) {
        this.tradePeriod = tradePeriod;
    }

    public String getShortSell() {
        return shortSell;
    }

    public void setShortSell(String shortSell) {
        this.shortSell = shortSell;
    }

    public Boolean getAllowOrderLot() {
        return allowOrderLot;
    }

    public void setAllowOrderLot(Boolean allowOrderLot) {
        this.allowOrderLot = allowOrderLot;
    }

    public String getIcebergMaxFloor() {
        return icebergMaxFloor;
    }

    public void setIcebergMaxFloor(String icebergMaxFloor) {
        this.icebergMaxFloor = icebergMaxFloor;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public Double getConditionPrice() {
        return conditionPrice;
    }

    public void setConditionPrice(Double conditionPrice) {
        this.conditionPrice = conditionPrice;
    }

    public Double getStopSurplusPrice() {
        return stopSurplusPrice;
    }

    public void setStopSurplusPrice(Double stopSurplusPrice) {
        this.stopSurplusPrice = stopSurplusPrice;
    }

    public Double getStopLossPrice() {
        return stopLossPrice;
    }

    public void setStopLossPrice(Double stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public String getTrailingPriceSpread() {
        return trailingPriceSpread;
    }

    public void setTrailingPriceSpread(String trailingPriceSpread) {
        this.trailingPriceSpread = trailingPriceSpread;
    }

    public Integer getSmartTriggerPriceType() {
        return smartTriggerPriceType;
    }

    public void setSmartTriggerPriceType(Integer smartTriggerPriceType) {
        this.smartTriggerPriceType = smartTriggerPriceType;
    }

    public String getSmartTriggerPrice() {
        return smartTriggerPrice;
    }

    public void setSmartTriggerPrice(String smartTriggerPrice) {
        this.smartTriggerPrice = smartTriggerPrice;
    }

    public String getSmartEntrustPriceType() {
        return smartEntrustPriceType;
    }

    public void setSmartEntrustPriceType(String smartEntrustPriceType) {
        this.smartEntrustPriceType = smartEntrustPriceType;
    }

    public String getSmartOrderId() {
        return smartOrderId;
    }

    public void setSmartOrderId(String smartOrderId) {
        this.smartOrderId = smartOrderId;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
