package com.yx.quote.domainmodel.stream.bean;

import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

/**
 * One rank request and its answer: the list "code" (plate code such as "HK_ALL", "INDUSTRY_ALL",
 * "00700_ALL") of a market sorted by sortType in sortDirection (1 descending, 0 ascending), the
 * window [from, from + count) and, once answered, its rows and the list's total.
 */
public class RankInfo {
    private String market;
    private String code;
    private int sortType;
    private int sortDirection;
    private int from;
    private int count;
    private int filterType;
    private int level;
    private int total;
    private List<QuoteInfo> datas;

    public RankInfo(String market, String code, int sortType, int sortDirection, int from, int count, int filterType, int level) {
        this.market = market;
        this.code = code;
        this.sortType = sortType;
        this.sortDirection = sortDirection;
        this.from = from;
        this.count = count;
        this.filterType = filterType;
        this.level = level;
    }

    public String getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public int getSortType() {
        return sortType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public int getFrom() {
        return from;
    }

    public int getCount() {
        return count;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getLevel() {
        return level;
    }

    /** The quote level the rows were served at. */
    public int getQuoteLevel() {
        return level;
    }

    public int getTotal() {
        return total;
    }

    public List<QuoteInfo> getDatas() {
        return datas;
    }

    public QuoteInfo getQuoteInfo(int index) {
        return datas != null && index >= 0 && index < datas.size() ? datas.get(index) : null;
    }

    public String key() {
        return market + "|" + code + "|" + sortType + "|" + sortDirection + "|" + from + "|" + count + "|" + filterType + "|" + level;
    }
}
