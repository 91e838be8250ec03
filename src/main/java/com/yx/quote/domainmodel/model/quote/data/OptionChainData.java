/*
 * Holds one option of a chain as raw numbers and turns them into display text and colors. Each
 * format method hands its value to DomainModelDataUtil, using priceBase for prices, and last, bid
 * and ask prices of 0 or below show DomainModelDataUtil.EMPTY instead of a number. Both color
 * getters take their color from change through ColorUtils2.
 */
package com.yx.quote.domainmodel.model.quote.data;

import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.Stock;

import quoteformat.ColorUtils2;

/** One option (call or put) of an option chain at a strike. */
public class OptionChainData {
    public Stock stock;
    public double strikePrice;
    /** Call (true) or put. */
    public boolean caFlag;
    public double now;
    public double pclose;
    public double change;
    public double roc;
    public double bidPrice;
    public long bidSize;
    public double askPrice;
    public long askSize;
    public long volume;
    public double amount;
    public long openInterest;
    public double impliedVolatility;
    /**
     * Defaults to 2 when nothing overwrites it; the strike, last, change, bid and ask formatters
     * all pass it on.
     */
    public int priceBase = 2;

    public Stock getStock() {
        return stock;
    }

    /**
     * Both market and code fall back to null when no stock is set.
     */
    public String getMarket() {
        return stock == null ? null : stock.getMarket();
    }

    public String getCode() {
        return stock == null ? null : stock.getCode();
    }

    public double getStrikePrice() {
        return strikePrice;
    }

    public boolean isCaFlag() {
        return caFlag;
    }

    /**
     * Unlike the other prices, a strike of 0 is not replaced by EMPTY and is formatted as a
     * number.
     */
    public String formatStrike() {
        return DomainModelDataUtil.format(strikePrice, priceBase);
    }

    public String formatPrice() {
        return now <= 0 ? DomainModelDataUtil.EMPTY : DomainModelDataUtil.format(now, priceBase);
    }

    public String formatRoc() {
        return DomainModelDataUtil.formatPercent(roc, 2, true);
    }

    public String formatChange() {
        return DomainModelDataUtil.formatSigned(change, priceBase);
    }

    public String formatAskPrice() {
        return askPrice <= 0 ? DomainModelDataUtil.EMPTY : DomainModelDataUtil.format(askPrice, priceBase);
    }

    /**
     * Sizes are plain decimal text with no unit, e.g. 1200 gives "1200".
     */
    public String formatAskSize() {
        return String.valueOf(askSize);
    }

    public String formatBidPrice() {
        return bidPrice <= 0 ? DomainModelDataUtil.EMPTY : DomainModelDataUtil.format(bidPrice, priceBase);
    }

    public String formatBidSize() {
        return String.valueOf(bidSize);
    }

    public String formatVolume() {
        return DomainModelDataUtil.formatWithUnit(volume, 2);
    }

    public String formatAmount() {
        return DomainModelDataUtil.formatWithUnit(amount, 2);
    }

    public String formatOpenValue() {
        return DomainModelDataUtil.formatWithUnit(openInterest, 2);
    }

    public String formatImpliedVolatility() {
        return DomainModelDataUtil.formatPercent(impliedVolatility, 2, false);
    }

    /**
     * Passes change, the same value getChangeColor uses, so the price is colored by its change and
     * not by its level.
     */
    public int getPriceColor() {
        return ColorUtils2.getColorForValue(change);
    }

    public int getChangeColor() {
        return ColorUtils2.getColorForValue(change);
    }
}
