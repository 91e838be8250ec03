package com.fentalor.stock.module.quote.api.response;

import java.util.List;

/** A page of the Stock Connect turnover rank; amounts are scaled by 10^priceBase. */
public class RankByTurnOverResponse {
    public int priceBase;
    public int total;
    public List<RecordsBean> records;

    public static class RecordsBean {
        public String market;
        public String code;
        public String name;
        public long bid;
        public long ask;
        public long total;
        public long netFlow;
    }

    /** The row closing a list that has no more pages. */
    public static class EmptyFooter {
    }
}
