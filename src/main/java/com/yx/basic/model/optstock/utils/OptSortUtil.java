package com.yx.basic.model.optstock.utils;

import com.yx.basic.model.optstock.OptStockManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Watchlist sorting. Smart sort puts the markets in a fixed order (HK, US, A-shares, then the rest);
 * rank sort orders by a quote field (SORT_*): order 1 ascending, 2 descending, 0 keeps the list.
 * The quotes are the watchlist's latest (OptStockManager); rows without a quote go last in either order.
 */
public final class OptSortUtil {
    public static final int SORT_ROC = 0;
    public static final int SORT_PRICE = 1;
    public static final int SORT_CHANGE = 2;
    public static final int SORT_VOLUME = 3;
    public static final int SORT_AMOUNT = 4;
    public static final int SORT_MARKET_VALUE = 5;
    public static final int SORT_TURNOVER_RATE = 6;
    public static final int SORT_AMPLITUDE = 7;

    public static final int ORDER_NONE = 0;
    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = 2;

    private static final String[] MARKET_ORDER = {"hk", "us", "usoption", "sh", "sz", "hs", "sg", "jp"};

    private OptSortUtil() {
    }

    /** Smart-sort comparator: by market rank; stocks of one market keep their order (stable sort). */
    public static int sortByMarket(Stock s1, Stock s2) {
        return Integer.compare(marketRank(s1), marketRank(s2));
    }

    public static void sortStockByRankIndex(List stockList, int sortOrder, int sortField) {
        sortStockByRankIndex(stockList, sortOrder, sortField, -1);
    }

    /** Sorts the group's list in place by sortField; groupId only names the group (every group sorts alike). */
    @SuppressWarnings("unchecked")
    public static void sortStockByRankIndex(List stockList, int sortOrder, int sortField, int groupId) {
        if (stockList == null || stockList.size() < 2 || sortOrder == ORDER_NONE) {
            return;
        }
        boolean ascending = sortOrder == ORDER_ASC;
        Comparator<Object> comparator = (o1, o2) -> {
            Double v1 = value(o1, sortField);
            Double v2 = value(o2, sortField);
            if (v1 == null || v2 == null) {
                return v1 == null ? (v2 == null ? 0 : 1) : -1;
            }
            return ascending ? Double.compare(v1, v2) : Double.compare(v2, v1);
        };
        Collections.sort((List<Object>) stockList, comparator);
    }

    private static Double value(Object item, int sortField) {
        if (!(item instanceof Stock)) {
            return null;
        }
        QuoteInfo info = OptStockManager.getInstance().getQuote(((Stock) item).getId());
        QuoteData q = info == null ? null : info.getQuote_data();
        if (q == null) {
            return null;
        }
        switch (sortField) {
            case SORT_PRICE:
                return q.now;
            case SORT_CHANGE:
                return q.change;
            case SORT_VOLUME:
                return (double) q.volume;
            case SORT_AMOUNT:
                return q.amount;
            case SORT_MARKET_VALUE:
                return q.market_value;
            case SORT_TURNOVER_RATE:
                return q.turnover_rate;
            case SORT_AMPLITUDE:
                return q.amplitude;
            default:
                return q.roc;
        }
    }

    private static int marketRank(Stock stock) {
        String market = stock == null || stock.getMarket() == null ? "" : stock.getMarket().toLowerCase();
        for (int i = 0; i < MARKET_ORDER.length; i++) {
            if (MARKET_ORDER[i].equals(market)) {
                return i;
            }
        }
        return MARKET_ORDER.length;
    }
}
