package com.fentalor.stock.module.quote.warrant.api.bean;

import java.util.List;

/** A page of warrants of one underlying (security_code; null for all), sorted and filtered. */
public class WarrantRequest {
    public String market;
    public String security_code;
    public int from;
    public int count;
    /** 0 descending, 1 ascending */
    public int sort_direction;
    public int sort_type;
    public FilterBean filter;

    /** Filters; ranges are ConditionBeans of values scaled by 10000 (up 0 = no upper bound). */
    public static class FilterBean {
        /** 1 put, 2 call, 3 bull, 4 bear */
        public List<Integer> type;
        public List<Integer> issuer;
        /** months to expiry */
        public List<ConditionBean> to_expire_date;
        /** 0 any, 1 in the money, 2 out of the money */
        public int moneyness;
        public ConditionBean leverage_ratio;
        public ConditionBean premium;
        public ConditionBean outstanding_ratio;
        public ConditionBean strike_price;
        public ConditionBean exchange_ratio;
        public ConditionBean call_price;
        public ConditionBean implied_volatility;

        public static class ConditionBean {
            public long low;
            public long up;

            public ConditionBean(long low, long up) {
                this.low = low;
                this.up = up;
            }
        }
    }
}
