/*
 * Holds the three indices of one market's carousel, their latest quotes and trend data keyed by
 * stock id, and the carousel's current page. The constructor fixes the index list by market code.
 * Quote updates are stored in a map and also pushed into the matching Stock objects, while trends
 * are only stored.
 */
package com.fentalor.stock.bean.market;

import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.TrendData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The index carousel of a market page: the market's main indices, their quotes and trends, and the shown page. */
public class IndexPage {
    /** An index of the carousel. */
    public static class IndexItem extends Stock {
        public IndexItem(String market, String code, String name) {
            super(market, code, name);
        }
    }

    private final String market;
    private final List<Stock> stocks = new ArrayList<>();
    private final Map<String, QuoteInfo> quotes = new HashMap<>();
    private final Map<String, TrendData> trends = new HashMap<>();
    private int pageIndex;

    public IndexPage(String market) {
        this.market = market;
        // hk and us get their own indices, and any other code gets the mainland set. A null market
        // throws here, as any switch on a null String does.
        switch (market) {
            case "hk":
                stocks.add(new IndexItem("hk", "HSI", "Hang Seng Index"));
                stocks.add(new IndexItem("hk", "HSCEI", "HS China Enterprises"));
                stocks.add(new IndexItem("hk", "HSTECH", "HS TECH Index"));
                break;
            case "us":
                stocks.add(new IndexItem("us", ".DJI", "Dow Jones"));
                stocks.add(new IndexItem("us", ".IXIC", "NASDAQ Composite"));
                stocks.add(new IndexItem("us", ".SPX", "S&P 500"));
                break;
            default:
                stocks.add(new IndexItem("sh", "000001", "SSE Composite"));
                stocks.add(new IndexItem("sz", "399001", "SZSE Component"));
                stocks.add(new IndexItem("sz", "399006", "ChiNext Index"));
                break;
        }
    }

    public String getMarket() {
        return market;
    }

    public List<Stock> getStocks() {
        return stocks;
    }

    public List<IndexItem> getIndexItems() {
        List<IndexItem> items = new ArrayList<>();
        for (Stock stock : stocks) {
            // The cast holds because the constructor adds only IndexItem instances to stocks.
            items.add((IndexItem) stock);
        }
        return items;
    }

    /** The indices to watch for realtime quotes. */
    public List<Stock> getWatchList() {
        // Returns a copy, so callers can change it without touching the carousel's list.
        return new ArrayList<>(stocks);
    }

    /** Number of cards: one per index (perItem indices a card). */
    public int getCount(int perItem) {
        // Ceiling division: 3 indices with perItem 2 give (3 + 1) / 2 = 2. perItem must be
        // positive, or this divides by zero.
        return (stocks.size() + perItem - 1) / perItem;
    }

    public int getPageCount(int perPage) {
        // Same ceiling division; 3 indices with perPage 3 give 1 page.
        return (stocks.size() + perPage - 1) / perPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public QuoteInfo getQuote(String id) {
        return quotes.get(id);
    }

    public TrendData getTrend(String id) {
        return trends.get(id);
    }

    public void updateQuote(QuoteInfo info) {
        if (info == null) {
            return;
        }
        // The quote map uses the id exactly as the quote reports it. Stocks are matched ignoring
        // case, and only when the quote carries a Stock to copy from.
        String id = info.getStockId();
        quotes.put(id, info);
        for (Stock item : stocks) {
            if (item.getId().equalsIgnoreCase(id) && info.getStock() != null) {
                item.update(info.getStock());
            }
        }
    }

    public void setTrendData(TrendData trend, String id) {
        trends.put(id, trend);
    }

    /**
     * Like updateTrend, this replaces any trend already stored under id.
     */
    public void putTrendData(TrendData trend, String id) {
        setTrendData(trend, id);
    }

    public void updateTrend(TrendData trend, String id) {
        setTrendData(trend, id);
    }
}
