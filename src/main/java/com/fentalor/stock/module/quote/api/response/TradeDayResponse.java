package com.fentalor.stock.module.quote.api.response;

import com.yx.basic.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/** Recent trading days, newest first, as "yyyy-MM-dd". */
public class TradeDayResponse {
    public List<String> tradeDataList;
    /** Settlement lag in days shown with each date ("T+2"), 0 for none. */
    public int settleDays;

    public List<TradeDay> getDateInfo() {
        List<TradeDay> list = new ArrayList<>();
        if (tradeDataList != null) {
            for (String date : tradeDataList) {
                list.add(new TradeDay(date, settleDays));
            }
        }
        return list;
    }

    /**
     * A trading day: the date, its short label ("06-03") and detail (weekday, or the settlement
     * lag); displayDate and displaySuffix are the same texts as a date title shows them.
     */
    public static class DateInfo {
        public final String date;
        public final String label;
        public final String detail;
        public final String displayDate;
        public final String displaySuffix;

        public DateInfo(String date, int settleDays) {
            this.date = date;
            this.label = DateUtil.changeDateFormat(date, "yyyy-MM-dd", "MM-dd");
            this.detail = settleDays > 0 ? "T+" + settleDays : DateUtil.changeDateFormat(date, "yyyy-MM-dd", "EEE");
            this.displayDate = label;
            this.displaySuffix = detail;
        }
    }

    /** One entry of the trading-day list. */
    public static class TradeDay extends DateInfo {
        public TradeDay(String date, int settleDays) {
            super(date, settleDays);
        }
    }
}
