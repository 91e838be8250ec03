package com.yx.basic.model.http.api.stock.remind.request;

/**
 * Sets one alert of a stock: without id a new one, with id that one. A price alert carries its
 * condition (conditionShowType, conditionValue), a pattern alert its formShowType; status 1 on, 2 off;
 * notifyType is how often it may fire.
 */
public class ModifyStockRemindRequestBody {
    private String id;
    private String stockCode;
    private String stockMarket;
    private int notifyType;
    private int status;
    private Integer formShowType;
    private Integer conditionShowType;
    private String conditionValue;

    public void setId(String id) {
        this.id = id;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFormShowType(int formShowType) {
        this.formShowType = formShowType;
    }

    public void setConditionShowType(int conditionShowType) {
        this.conditionShowType = conditionShowType;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }
}
