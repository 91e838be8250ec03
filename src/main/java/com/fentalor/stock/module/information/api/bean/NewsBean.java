/*
 * Holds one news item as Gson maps it from a feed reply, with a nested RelationStock for each
 * related stock. The row helpers getStock, getStockName, getStockChgValue and getStockChg read
 * only the first related stock, through first(). first() goes through getRelationStocks, so
 * NewsFlash's override, which parses its JSON string, is used too. With no related stock the
 * helpers give null, null, 0 and an empty string.
 */
package com.fentalor.stock.module.information.api.bean;

import com.google.gson.annotations.SerializedName;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;
import java.util.Locale;

/** One news item of a feed, with its related stocks (the first one is shown on the row). */
public class NewsBean {
    @SerializedName("news_id")
    private String newsId;
    private String title;
    private String source;
    private String tag;
    @SerializedName("news_type")
    private int newsType;
    @SerializedName("publish_time")
    private long publishTime;
    private String algorithm;
    @SerializedName("img_list")
    private List<String> imgList;
    @SerializedName("relation_stocks")
    private List<RelationStock> relationStocks;
    @SerializedName("etf_sin_id")
    private String ETFSinId;
    /**
     * Transient, so Gson neither reads nor writes it; it only changes through setHistoryLine.
     */
    private transient boolean historyLine;

    public static class RelationStock {
        private String market;
        private String code;
        private String name;
        /** change in hundredths of a percent (123 = 1.23%) */
        private int chg;

        public String getMarket() {
            return market;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Joins market and code with nothing between them: market hk and code 00700 give hk00700.
         */
        public String getStockId() {
            return market + code;
        }

        public int getChg() {
            return chg;
        }

        public void setChg(int chg) {
            this.chg = chg;
        }
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public int getNewsType() {
        return newsType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public List<RelationStock> getRelationStocks() {
        return relationStocks;
    }

    public String getETFSinId() {
        return ETFSinId;
    }

    public boolean isHistoryLine() {
        return historyLine;
    }

    public void setHistoryLine(boolean historyLine) {
        this.historyLine = historyLine;
    }

    private RelationStock first() {
        // Calls the getter rather than reading the field, so a subclass override supplies the
        // list.
        List<RelationStock> stocks = getRelationStocks();
        return stocks == null || stocks.isEmpty() ? null : stocks.get(0);
    }

    /** The first related stock, or null. */
    public Stock getStock() {
        RelationStock r = first();
        return r == null ? null : Stock.newStock(r.market, r.code, r.name);
    }

    public String getStockName() {
        RelationStock r = first();
        return r == null ? null : r.name;
    }

    public double getStockChgValue() {
        RelationStock r = first();
        // Divides by 100.0, not 100, so the fraction is kept: chg 123 gives 1.23 and -5 gives
        // -0.05.
        return r == null ? 0 : r.chg / 100.0;
    }

    public String getStockChg() {
        RelationStock r = first();
        // Writes a sign and two decimals in the ROOT locale, so the decimal point is a dot
        // whatever the device language: 123 gives +1.23%, -50 gives -0.50%, 0 gives +0.00%.
        return r == null ? "" : String.format(Locale.ROOT, "%+.2f%%", r.chg / 100.0);
    }

    /** An OTC ETF news opens its fund page (by ETF id) instead of a quote. */
    public boolean isOtcEtfStock() {
        // A null or empty ETF id marks an ordinary stock news item.
        return ETFSinId != null && !ETFSinId.isEmpty();
    }
}
