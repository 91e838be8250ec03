/*
 * Holds a stock's daily and weekly AI summaries as Gson maps them from trading_daily and
 * trading_weekly; a field missing from the reply stays null.
 */
package com.fentalor.stock.module.ai.bean;

import com.google.gson.annotations.SerializedName;

/** The AI trading summaries of a stock. */
public class StockTradingResponse {
    @SerializedName("trading_daily")
    private NewsItem tradingDaily;
    @SerializedName("trading_weekly")
    private NewsItem tradingWeekly;

    public NewsItem getTradingDaily() {
        return tradingDaily;
    }

    public NewsItem getTradingWeekly() {
        return tradingWeekly;
    }
}
