package com.fentalor.stock.module.quote.stockquote;

import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the stock detail page shows for a stock at a quote level: its tabs (by type, see
 * StockTabAdapter) and which quote panels and bars are on.
 */
public class PageModel {
    public static final int TAB_QUOTE = 800;
    public static final int TAB_CONSTITUENT = 600;
    public static final int TAB_FINANCE = 300;
    public static final int TAB_NOTICE = 200;

    private final Stock stock;
    private final int level;
    private final List<Integer> tabTypes;

    public PageModel(Stock stock, int level) {
        this.stock = stock;
        this.level = level;
        List<Integer> types = new ArrayList<>();
        types.add(TAB_QUOTE);
        if (stock.isIndex()) {
            types.add(TAB_CONSTITUENT);
        }
        if (stock.isStandStock()) {
            types.add(TAB_FINANCE);
            types.add(TAB_NOTICE);
        }
        tabTypes = Collections.unmodifiableList(types);
    }

    public List<Integer> getTabTypes() {
        return tabTypes;
    }

    public boolean isTabLayoutVisible() {
        return tabTypes.size() > 1;
    }

    /** The trade bar; an index or sector cannot be traded. */
    public boolean isBottomViewVisible() {
        return !stock.isIndex() && !stock.isSector();
    }

    /** Level 2 and up is real time; 0/6 none and 1 delayed. */
    public boolean isRealTimeQuote() {
        return level >= 2 && level != 6;
    }

    public boolean showCashFlow() {
        return stock.isStandStock() && !stock.isUSStockOpt();
    }

    /** The HK broker queue comes with real-time HK quotes. */
    public boolean showBroker() {
        return stock.isHKStock() && isRealTimeQuote();
    }

    /** A US stock's depth of market and depth chart, with its quote guide. */
    public boolean showUsDepth() {
        return stock.isUSStock() && !stock.isIndex() && !stock.isUSStockOpt();
    }

    public boolean showAnalyze() {
        return false;
    }
}
