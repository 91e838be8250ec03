/*
 * Maps trading codes (market strings, numeric market ids, fund types, account types, order
 * statuses, time ranges, currency and language codes) to display text, colors, icons and other
 * codes. Strings and colors are read through ResourceUtils, so they follow the visible activity.
 * Most methods are pure lookups that return a fallback value for unknown input. The class also
 * keeps two private static fields, a market type number and the current tab, which only
 * setMarketType and setCurrentTab write. setCurrentTab updates the market type before it updates
 * the tab, and does so whatever tag it receives.
 */
package com.fentalor.stock.utils;

import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.feature.Feature;
import account.naming.AccountTypeResolver;

public abstract class AccountUtils {
    /**
     * Pairs a market string with a tab number, set by setCurrentTab as frag_hold 0, frag_today 1
     * and frag_conditional 2.
     */
    public static class TabState {
        public String market;
        public int type;

        public TabState(String str, int i) {
            this.market = str;
            this.type = i;
        }
    }

    /**
     * Holds -1 when the market is empty or unknown, otherwise hk 0, us 1, hs 2 and usoption 3.
     * These numbers differ from the ids that getMarketId returns (hk 0, us 5).
     */
    private static int marketType = -1;
    /**
     * Stays null until setCurrentTab receives one of its three known tags.
     */
    private static TabState currentTab = null;

    /**
     * Turns a numeric market id into a code: 0 gives "hk", 5 gives "us", and null or any other id
     * gives "". A round trip through getMarketId loses "usoption": getMarketId turns it into 5,
     * which maps back to "us".
     */
    public static String toMarketCode(Integer marketValue) {
        if (marketValue == null) {
            return "";
        }
        if (marketValue.intValue() == 0) {
            return "hk";
        }
        if (marketValue.intValue() == 5) {
            return "us";
        }
        return "";
    }

    /**
     * The display name comes from AccountTypeResolver, and getAssetTitle uses it for the text
     * inside brackets.
     */
    public static String getAccountName(String currence) {
        return AccountTypeResolver.getDisplayName(currence);
    }

    /**
     * Lower-cases the market before matching, so "HK" and "hk" both give 0; null or empty gives
     * -1.
     */
    public static void setMarketType(String market) {
        if (TextUtils.isEmpty(market)) {
            marketType = -1;
            return;
        }
        switch (market.toLowerCase()) {
            case "hk":
                marketType = 0;
                break;
            case "us":
                marketType = 1;
                break;
            case "hs":
                marketType = 2;
                break;
            case "usoption":
                marketType = 3;
                break;
            default:
                marketType = -1;
                break;
        }
    }

    /**
     * Fund types 1 (cash) and 2 (stock) choose a color by currency, compared without regard to
     * case. Only USD, HKD and CNY have colors, so any other currency, JPY included, falls through
     * every later check to colorPrimary. Types 3 to 9 and 41 ignore accountName. Example: ("hkd",
     * 2) gives hkd_stock, while ("JPY", 2) gives colorPrimary.
     */
    public static int getAssetColor(String accountName, int fundType) {
        if (fundType == 1) {
            if ("USD".equalsIgnoreCase(accountName)) {
                return ResourceUtils.getColor(R.color.usd_cash);
            } else if ("HKD".equalsIgnoreCase(accountName)) {
                return ResourceUtils.getColor(R.color.hkd_cash);
            } else if ("CNY".equalsIgnoreCase(accountName)) {
                return ResourceUtils.getColor(R.color.cny_cash);
            }
        }
        if (fundType == 2) {
            if ("USD".equalsIgnoreCase(accountName)) {
                return ResourceUtils.getColor(R.color.usd_stock);
            } else if ("HKD".equalsIgnoreCase(accountName)) {
                return ResourceUtils.getColor(R.color.hkd_stock);
            } else if ("CNY".equalsIgnoreCase(accountName)) {
                return ResourceUtils.getColor(R.color.cny_stock);
            }
        }
        if (fundType == 3) {
            return ResourceUtils.getColor(R.color.usd_option);
        }
        if (fundType == 4) {
            return ResourceUtils.getColor(R.color.usd_crypto);
        }
        if (fundType == 41) {
            return ResourceUtils.getColor(R.color.usd_crypto_hash);
        }
        if (fundType == 5) {
            return ResourceUtils.getColor(R.color.hkd_fund);
        }
        if (fundType == 6) {
            return ResourceUtils.getColor(R.color.usd_bond);
        }
        if (fundType == 8) {
            return ResourceUtils.getColor(R.color.usd_b_stock);
        }
        if (fundType == 7) {
            return ResourceUtils.getColor(R.color.usd_other);
        }
        if (fundType == 9) {
            return ResourceUtils.getColor(R.color.structured_product);
        }
        return ResourceUtils.getColor(R.color.colorPrimary);
    }

    public static String getAssetTitle(String accountName, int fundType) {
        // Any fundType not handled below, or type 2 with a currency other than USD, HKD, CNY or
        // JPY, returns this empty string.
        String result = "";
        // The display name is resolved once here and used by types 1 and 5 to 9; type 2 matches on
        // the raw code instead.
        String accountNameTemp = getAccountName(accountName);
        if (fundType == 1) {
            // language type 3 separates the currency name and the word with a space
            if (Global.getAppLangType() == 3) {
                result = String.format("%s %s", accountNameTemp, ResourceUtils.getString(R.string.cash));
            } else {
                result = String.format("%s%s", accountNameTemp, ResourceUtils.getString(R.string.cash));
            }
        } else if (fundType == 2) {
            if ("USD".equalsIgnoreCase(accountName)) {
                result = String.format("%s(%s)", ResourceUtils.getString(R.string.us_stock_asset), ResourceUtils.getString(R.string.us_dollar));
            } else if ("HKD".equalsIgnoreCase(accountName)) {
                result = String.format("%s(%s)", ResourceUtils.getString(R.string.hk_stock_asset), ResourceUtils.getString(R.string.hk_dollar));
            } else if ("CNY".equalsIgnoreCase(accountName)) {
                result = String.format("%s(%s)", ResourceUtils.getString(R.string.cn_shares_all_asset), ResourceUtils.getString(R.string.chinese_yuan));
            } else if ("JPY".equalsIgnoreCase(accountName)) {
                result = String.format("%s(%s)", ResourceUtils.getString(R.string.jp_stock_asset), ResourceUtils.getString(R.string.stock_unit_jpy));
            }
        } else if (fundType == 3) {
            result = String.format("%s(%s)", ResourceUtils.getString(R.string.us_option), ResourceUtils.getString(R.string.us_dollar));
        } else if (fundType == 4) {
            // Types 4 and 41 each use a feature flag to choose between a fixed brand label and the
            // localized virtual-asset text. The label is not read from resources, so it is the
            // same in every language.
            if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.TRADE_ACCOUNT_HASHKEY)) {
                result = "OSL";
            } else {
                result = ResourceUtils.getString(R.string.virtual_asset);
            }
        } else if (fundType == 41) {
            if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.TRADE_ACCOUNT_OSL)) {
                result = "HashKey";
            } else {
                result = ResourceUtils.getString(R.string.virtual_asset);
            }
        } else if (fundType == 5) {
            result = String.format("%s(%s)", ResourceUtils.getString(R.string.foundation), accountNameTemp);
        } else if (fundType == 6) {
            result = String.format("%s(%s)", ResourceUtils.getString(R.string.bond), accountNameTemp);
        } else if (fundType == 8) {
            result = String.format("%s(%s)", ResourceUtils.getString(R.string.b_stock_account), accountNameTemp);
        } else if (fundType == 7) {
            result = String.format("%s(%s)", ResourceUtils.getString(R.string.other_marker), accountNameTemp);
        } else if (fundType == 9) {
            result = String.format("%s(%s)", ResourceUtils.getString(R.string.structured_product), accountNameTemp);
        }
        return result;
    }

    /**
     * Type 3 gives the option icon, 2 the daily-margin icon and 4 the authorized-account icon. Any
     * other type keeps the stock icon. getAccountText uses the same codes.
     */
    public static int getEndOrderIcon(int type) {
        int iconResId = R.drawable.icon_end_order_stock;
        switch (type) {
            case 3:
                iconResId = R.drawable.icon_end_order_option;
                break;
            case 2:
                iconResId = R.drawable.icon_end_order_daily_margin;
                break;
            case 4:
                iconResId = R.drawable.icon_end_order_authorize_account;
                break;
        }
        return iconResId;
    }

    /**
     * The default is the financial-account text; codes 2, 3 and 4 match those in getEndOrderIcon.
     */
    public static String getAccountText(int type) {
        String result = ResourceUtils.getString(R.string.financial_account_text);
        switch (type) {
            case 3:
                result = ResourceUtils.getString(R.string.option_account_text);
                break;
            case 2:
                result = ResourceUtils.getString(R.string.intraday_financial_account_text);
                break;
            case 4:
                result = ResourceUtils.getString(R.string.fully_authorize_account_text);
                break;
        }
        return result;
    }

    /**
     * Matching ignores case. "us" and "usoption" share id 5, while "hs", null and any other value
     * give -1.
     */
    public static int getMarketId(String market) {
        int marketId = -1;
        if ("hk".equalsIgnoreCase(market)) {
            marketId = 0;
        } else if ("us".equalsIgnoreCase(market) || "usoption".equalsIgnoreCase(market)) {
            marketId = 5;
        }
        return marketId;
    }

    /**
     * Translates a market id into a different index scheme: 2 becomes 1, 0 becomes 6 and 9 becomes
     * 0. Every other id becomes 3, including the 5 that getMarketId returns for "us".
     */
    public static int getMarketIndex(int marketId) {
        int marketIndex = 3;
        switch (marketId) {
            case 2:
                marketIndex = 1;
                break;
            case 0:
                marketIndex = 6;
                break;
            case 9:
                marketIndex = 0;
                break;
        }
        return marketIndex;
    }

    public static String getOrderStatusText(String status) {
        // Null is replaced with "" because a switch on a null String throws NullPointerException;
        // "" then falls to the default. Codes not listed, such as "1", "4" and "5", also get the
        // all-orders text.
        if (status == null) {
            status = "";
        }
        switch (status) {
            case "-1":
                return ResourceUtils.getString(R.string.place_order_fail);
            case "0":
                return ResourceUtils.getString(R.string.traded_all);
            case "2":
                return ResourceUtils.getString(R.string.waiting_traded);
            case "3":
                return ResourceUtils.getString(R.string.part_traded);
            case "6":
                return ResourceUtils.getString(R.string.had_removed);
            case "7":
                return ResourceUtils.getString(R.string.part_removed);
            case "8":
                return ResourceUtils.getString(R.string.traded_scrap);
            default:
                return ResourceUtils.getString(R.string.all_order2);
        }
    }

    /**
     * The parameter is a market string and shadows the static int field of the same name. A null
     * argument throws from toLowerCase. Any market not listed, "hs" included, maps to "rmb".
     */
    public static String getCurrencyCode(String marketType) {
        switch (marketType.toLowerCase()) {
            case "hk":
                return "hkd";
            case "jp":
                return "jpy";
            case "us":
            case "cryptobn":
            case "cryptohash":
            case "usoption":
            case "cryptoosl":
                return "usd";
            default:
                return "rmb";
        }
    }

    /**
     * The type number comes from the AssetAccountTypes entry that matches the given cash account
     * string.
     */
    public static int getHoldingType(String cashAccountType) {
        return AssetAccountTypes.ofMarket(cashAccountType).getType();
    }

    /**
     * Reads strings from the application context directly, not from the top activity as
     * ResourceUtils does. A value of 6, or any value outside 0 to 5 and 7, gives "".
     */
    public static String getTimeRangeLabel(int rangeType) {
        String result = "";
        switch (rangeType) {
            case 0:
                result = BaseApplication.get().getString(R.string.today);
                break;
            case 1:
                result = BaseApplication.get().getString(R.string.nearly_one_week);
                break;
            case 2:
                result = BaseApplication.get().getString(R.string.nearly_one_month);
                break;
            case 3:
                result = BaseApplication.get().getString(R.string.nearly_three_months);
                break;
            case 4:
                result = BaseApplication.get().getString(R.string.nearly_one_year);
                break;
            case 5:
                result = BaseApplication.get().getString(R.string.in_this_year);
                break;
            case 7:
                result = BaseApplication.get().getString(R.string.all);
                break;
        }
        return result;
    }

    /**
     * The numbering differs from getTimeRangeLabel: here 0 is six months, 1 is three months and 2
     * is one month. Any other value gives "".
     */
    public static String getMonthRangeLabel(int rangeType) {
        String result = "";
        switch (rangeType) {
            case 2:
                result = ResourceUtils.getString(R.string.nearly_one_month);
                break;
            case 0:
                result = ResourceUtils.getString(R.string.nearly_six_months);
                break;
            case 1:
                result = ResourceUtils.getString(R.string.nearly_three_months);
                break;
        }
        return result;
    }

    /**
     * Yuan is both the default and the explicit result for 0; 1 gives the US dollar and 2 the HK
     * dollar.
     */
    public static String getCurrencyName(int currencyType) {
        String result = ResourceUtils.getString(R.string.chinese_yuan);
        switch (currencyType) {
            case 1:
                result = ResourceUtils.getString(R.string.us_dollar);
                break;
            case 2:
                result = ResourceUtils.getString(R.string.hk_dollar);
                break;
            case 0:
                result = ResourceUtils.getString(R.string.chinese_yuan);
                break;
        }
        return result;
    }

    /**
     * Simplified Chinese is the default, so 1 and any unknown code both give it.
     */
    public static String getLanguageName(int languageType) {
        String result = ResourceUtils.getString(R.string.simplified_chinese);
        switch (languageType) {
            case 2:
                result = ResourceUtils.getString(R.string.traditional_chinese);
                break;
            case 3:
                result = ResourceUtils.getString(R.string.english);
                break;
        }
        return result;
    }

    /**
     * Returns a color resource id, not a resolved color int as getAssetColor does, so callers must
     * resolve it themselves. Pattern 1 and any unlisted value give risk_safe.
     */
    public static int getRiskColor(int riskPattern) {
        switch (riskPattern) {
            case 2:
                return R.color.risk_warning;
            case 3:
                return R.color.risk_danger;
            case 4:
                return R.color.risk_close;
            default:
                return R.color.risk_safe;
        }
    }

    /**
     * setMarketType runs first and runs for any tag. An unrecognized tag leaves currentTab as it
     * was, so the two statics can then refer to different markets.
     */
    public static void setCurrentTab(String market, String tag) {
        setMarketType(market);
        if (TextUtils.equals("frag_hold", tag)) {
            currentTab = new TabState(market, 0);
        } else if (TextUtils.equals("frag_today", tag)) {
            currentTab = new TabState(market, 1);
        } else if (TextUtils.equals("frag_conditional", tag)) {
            currentTab = new TabState(market, 2);
        }
    }

    /**
     * Works like toMarketCode on a primitive int: 0 gives "hk", 5 gives "us" and anything else
     * gives "".
     */
    public static String intToMarketCode(int market) {
        if (market == 0) {
            return "hk";
        } else if (market == 5) {
            return "us";
        }
        return "";
    }
}
