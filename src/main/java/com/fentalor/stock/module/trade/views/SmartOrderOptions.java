package com.fentalor.stock.module.trade.views;

import android.content.Context;

import com.fentalor.stock.R;

import java.util.ArrayList;
import java.util.List;

/** The entrust price types of a smart order, with the markets that offer them, and its trigger types. */
public class SmartOrderOptions {

    /** How a smart order's trigger is entered: as a price or as a ratio. */
    public enum Option {
        PRICE, RATIO;

        public boolean isRatio() {
            return this == RATIO;
        }
    }

    /** One entrust price type: its server value, label and whether it takes a typed entrust price. */
    public static class SmartOrderOption implements OrderOptionPopupWindow.Option {
        static final SmartOrderOption MARKET = new SmartOrderOption("1", R.string.trade_views_smart_price_market, false);
        static final SmartOrderOption LIMIT = new SmartOrderOption("2", R.string.trade_views_smart_price_limit, true);
        static final SmartOrderOption COUNTERPARTY = new SmartOrderOption("3", R.string.trade_views_smart_price_counterparty, false);
        private static final SmartOrderOption[] ALL = {MARKET, LIMIT, COUNTERPARTY};

        private final String priceType;
        private final int labelRes;
        private final boolean entrustPrice;

        private SmartOrderOption(String priceType, int labelRes, boolean entrustPrice) {
            this.priceType = priceType;
            this.labelRes = labelRes;
            this.entrustPrice = entrustPrice;
        }

        /** The type of a server value; an unknown or missing value gives the limit price type. */
        public static SmartOrderOption fromValue(String value) {
            for (SmartOrderOption option : ALL) {
                if (option.priceType.equals(value)) return option;
            }
            return LIMIT;
        }

        public String getPriceType() {
            return priceType;
        }

        @Override
        public String getLabel() {
            return com.fentalor.stock.utils.ResourceUtils.getString(labelRes);
        }

        public boolean hasEntrustPrice() {
            return entrustPrice;
        }

        /** The entrust price input is shown and read only for a type that takes a typed price. */
        public boolean isEnabled() {
            return entrustPrice;
        }

        public boolean isSelected() {
            return entrustPrice;
        }

        public boolean isSmartEntrust() {
            return entrustPrice;
        }
    }

    /** The types are fixed per market; the context is not needed to list them. */
    public SmartOrderOptions(Context context) {
    }

    /** HK and US take smart orders, and may send them at market; elsewhere only priced types are offered. */
    public static boolean isSmartMarket(String market) {
        return "hk".equalsIgnoreCase(market) || "us".equalsIgnoreCase(market);
    }

    public static List<SmartOrderOption> getOptions(String market) {
        List<SmartOrderOption> list = new ArrayList<>();
        if (isSmartMarket(market)) list.add(SmartOrderOption.MARKET);
        list.add(SmartOrderOption.LIMIT);
        list.add(SmartOrderOption.COUNTERPARTY);
        return list;
    }

    /** The first type the market offers. */
    public static SmartOrderOption defaultOption(String market) {
        return getOptions(market).get(0);
    }
}

