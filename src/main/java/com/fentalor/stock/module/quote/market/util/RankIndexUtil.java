/*
 * Maps a rank metric's title string resource to a numeric sort type, then uses that type to pick a
 * StockItem's display text and colour for the metric. getRankType and toRankType return the same
 * value as getSortType, so one table drives the type, the shown text and the colour.
 */
package com.fentalor.stock.module.quote.market.util;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.StockItem;
import com.fentalor.stock.utils.ResourceUtils;

/**
 * The rank metrics of the all-stocks chips: the server sort type of a metric title, and a row's
 * text and colour for it.
 */
public final class RankIndexUtil {
    /** Metrics the slot-7 popup offers, in order. */
    public static final int[] POPUP_TITLES = {R.string.stock_detail_mkt_cap2, R.string.stock_detail_pe_ttm,
            R.string.stock_detail_pb, R.string.stock_detail_amplitude, R.string.stock_detail_vol_ratio,
            R.string.stock_detail_div_yield};

    private RankIndexUtil() {
    }

    /**
     * Any title not listed here falls back to 1, which getIndexText shows as rocText and
     * getIndexColor colours with the row's own colour. Each of the six popup titles maps to its
     * own distinct type.
     */
    public static int getSortType(int titleRes) {
        if (titleRes == R.string.rank_speed_change_5) return 40;
        if (titleRes == R.string.stock_detail_vol2) return 12;
        if (titleRes == R.string.stock_detail_sum_trade2) return 5;
        if (titleRes == R.string.main_inflow) return 61;
        if (titleRes == R.string.net_inflow) return 62;
        if (titleRes == R.string.stock_detail_turnover2) return 10;
        if (titleRes == R.string.stock_detail_mkt_cap2) return 20;
        if (titleRes == R.string.stock_detail_pe_ttm) return 11;
        if (titleRes == R.string.stock_detail_pb) return 16;
        if (titleRes == R.string.stock_detail_amplitude) return 14;
        if (titleRes == R.string.stock_detail_vol_ratio) return 15;
        if (titleRes == R.string.stock_detail_div_yield) return 21;
        return 1;
    }

    public static int getRankType(int titleRes) {
        return getSortType(titleRes);
    }

    public static int toRankType(int titleRes) {
        return getSortType(titleRes);
    }

    /**
     * Switches on the sort type rather than the title, so a title gets its own text only if
     * getSortType lists it. For example, stock_detail_pb gives 16 and so pbRatioText.
     */
    public static String getIndexText(StockItem item, int titleRes) {
        switch (getSortType(titleRes)) {
            case 40: return item.speedChangeText;
            case 12: return item.volumeText;
            case 5: return item.amountText;
            case 61: return item.mainInflowText;
            case 62: return item.netInflowText;
            case 10: return item.turnoverRateText;
            case 20: return item.marketValueText;
            case 11: return item.peRatioText;
            case 16: return item.pbRatioText;
            case 14: return item.ampText;
            case 15: return item.volumeRatioText;
            case 21: return item.dividendYieldText;
            default: return item.rocText;
        }
    }

    /** Change-like metrics take the row's rise/fall colour, the others the default text colour. */
    public static int getIndexColor(StockItem item, int titleRes) {
        // Only sort types 1 and 40 carry a rise/fall colour; every other type listed in
        // getSortType gets the default text colour.
        switch (getSortType(titleRes)) {
            case 1: return item.color;
            case 40: return item.speedChangeColor;
            default: return ResourceUtils.getColor(R.color.textColorDefault);
        }
    }
}
