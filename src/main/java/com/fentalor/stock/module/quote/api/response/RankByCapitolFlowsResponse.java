package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/** A page of the Stock Connect holdings rank; volume, amount and ratio are scaled by 10^priceBase. */
public class RankByCapitolFlowsResponse {
    public int priceBase;
    public int total;
    public List<RecordsBean> records;

    public static class RecordsBean {
        public String market;
        public String code;
        public String name;
        /** Net shares bought through the connect that day. */
        public long volume;
        /** Net amount bought. */
        public long amount;
        /** Connect holding as a percentage of the issued shares. */
        public long ratio;
    }

    /** The row closing a list that has no more pages. */
    public static class NoMoreItem {
    }
}
