/*
 * Carries one security's answer from the quote server: the Stock it belongs to, plus separate
 * sections for the realtime quote, market state, overnight quote, crypto steps and best bid/ask
 * positions, any of which may be absent. Callers read the sections through getters, and only
 * stock, quote_data and quote_level have setters here. getStockId, isSimpleQuoteHours and
 * toRelativeStockData check for missing parts, so they give empty or default values instead of
 * throwing.
 */
package com.yx.quote.domainmodel.model.quote;

import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData;

/** The quote of one security as the quote server answers it. */
public class QuoteInfo {
    /**
     * Null when the no-argument constructor is used and no stock is set; the helpers below check
     * for that.
     */
    private Stock stock;
    private QuoteData quote_data;
    private MarketStatusInfo market_status_info;
    /**
     * May be null; isSimpleQuoteHours treats a null simple quote as not active.
     */
    private SimpleQuote simple_quote;
    private CryptosQuoteData cryptos_quote_data;
    private PositionQuote position_quote;
    /** 0 delayed, 1 BMP (snapshot), 2 level 1, 3 level 2. */
    private int quote_level;

    /** Market trading state: market and status (see QuoteData.trading_status). */
    public static class MarketStatusInfo {
        public String market;
        public int status;

        public String getMarket() {
            return market;
        }

        public int getStatus() {
            return status;
        }
    }

    /** The overnight (simple) quote outside regular hours. */
    public static class SimpleQuote {
        public double now;
        public boolean active;

        public double getNow() {
            return now;
        }
    }

    /** Crypto trading steps. */
    public static class CryptosQuoteData {
        public QuoteBasic quoteBasic;

        public QuoteBasic getQuoteBasic() {
            return quoteBasic;
        }
    }

    public static class QuoteBasic {
        public String stepSize;
        public String tickSize;

        public String getStepSize() {
            return stepSize;
        }

        public String getTickSize() {
            return tickSize;
        }
    }

    /** The best bid/ask of the stock, one entry per position (the first is the top of book). */
    public static class PositionQuote {
        public java.util.List<Position> position_list;

        public java.util.List<Position> getPosition_list() {
            return position_list;
        }
    }

    public static class Position {
        public double bid_price;
        public long bid_volume;
        public double ask_price;
        public long ask_volume;

        public double getBid_price() {
            return bid_price;
        }

        public long getBid_volume() {
            return bid_volume;
        }

        public double getAsk_price() {
            return ask_price;
        }

        public long getAsk_volume() {
            return ask_volume;
        }
    }

    public QuoteInfo() {
    }

    public QuoteInfo(Stock stock) {
        this.stock = stock;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    /**
     * Returns "" rather than null when no stock is set, so callers can compare the id without a
     * null check.
     */
    public String getStockId() {
        return stock == null ? "" : stock.getId();
    }

    public QuoteData getQuote_data() {
        return quote_data;
    }

    public void setQuote_data(QuoteData quote_data) {
        this.quote_data = quote_data;
    }

    public MarketStatusInfo getMarket_status_info() {
        return market_status_info;
    }

    public SimpleQuote getSimple_quote() {
        return simple_quote;
    }

    public CryptosQuoteData getCryptos_quote_data() {
        return cryptos_quote_data;
    }

    public PositionQuote getPosition_quote() {
        return position_quote;
    }

    /**
     * An unset level reads as 0, which the field comment maps to delayed.
     */
    public int getQuote_level() {
        return quote_level;
    }

    public void setQuote_level(int quote_level) {
        this.quote_level = quote_level;
    }

    /** True while the overnight quote is the active one. */
    public boolean isSimpleQuoteHours() {
        return simple_quote != null && simple_quote.active;
    }

    /**
     * Flattens this quote into a RelativeStockData, turning each missing part into null for text
     * or 0 for numbers; e.g. a stock with no quote_data keeps its market, code and name, while
     * now, roc and change are all 0.
     */
    public RelativeStockData toRelativeStockData() {
        QuoteData q = quote_data;
        return new RelativeStockData(stock == null ? null : stock.getMarket(), stock == null ? null : stock.getCode(),
                stock == null ? null : stock.getName(), q == null ? 0 : q.now, q == null ? 0 : q.roc, q == null ? 0 : q.change);
    }
}
