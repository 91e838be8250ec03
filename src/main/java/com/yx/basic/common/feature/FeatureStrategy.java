/*
 * Answers each feature question on demand from the served switches in GlobalSettingManager,
 * keeping no state of its own. A feature is on when the switch named by its code is on. Market
 * answers also need a derived switch, the code plus "_" plus the upper-cased market. Condition
 * types need one more: the code plus "_TYPE_" plus the type. The trade market choice and the
 * search markets are built from the same lookups.
 */
package com.yx.basic.common.feature;

import com.yx.basic.common.SingleManager;
import com.yx.basic.model.setting.GlobalSettingManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Feature answers from the served settings (GlobalSettingManager's feature switches). */
public class FeatureStrategy implements IFeatureStrategy {

    private static boolean enabled(String code) {
        return GlobalSettingManager.get().isFeatureEnabled(code);
    }

    @Override
    public boolean isSupportFeature(Feature feature) {
        // A null feature counts as off, so null entries in the varargs checks below give false
        // instead of throwing.
        return feature != null && enabled(feature.getCode());
    }

    @Override
    public boolean isSupportFeaturesOr(Feature... features) {
        for (Feature f : features) {
            if (isSupportFeature(f)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSupportFeaturesAnd(Feature... features) {
        for (Feature f : features) {
            if (!isSupportFeature(f)) {
                return false;
            }
        }
        // With no features given the answer is false, not the vacuous true of an empty loop.
        return features.length > 0;
    }

    @Override
    public boolean isPayPreTimes() {
        // Needs both the BMP_QUOTE_HK switch and an HK quote permission value of at most 1.
        return isSupportFeature(Feature.BMP_QUOTE_HK) && SingleManager.getUserInfo().getHKQuotePermission() <= 1;
    }

    private boolean forMarket(Feature feature, String market) {
        if (!isSupportFeature(feature)) {
            return false;
        }
        // A null or empty market checks only the base switch. For example, ORDER_SMART with "hk"
        // also needs ORDER_SMART's code plus "_HK". Locale.US keeps the upper-casing the same
        // whatever the device language.
        return market == null || market.isEmpty()
                || enabled(feature.getCode() + "_" + market.toUpperCase(Locale.US));
    }

    @Override
    public boolean isSupportSmartOrder(String market) {
        return forMarket(Feature.ORDER_SMART, market);
    }

    @Override
    public boolean isSupportConditionOrder(String market) {
        return forMarket(Feature.ORDER_CONDITION, market);
    }

    @Override
    public boolean isSupportConditionOrder(String market, String conditionType) {
        // A null type accepts any type; type "30" also needs the ORDER_CONDITION code plus
        // "_TYPE_30".
        return isSupportConditionOrder(market)
                && (conditionType == null || enabled(Feature.ORDER_CONDITION.getCode() + "_TYPE_" + conditionType));
    }

    @Override
    public String getSupportMarket(String market) {
        if (market != null && tradeAccountOffered(market)) {
            return market;
        }
        // Falls back in the fixed order hk, us, cn, jp. When none is offered, the given market,
        // even null, comes back unchanged.
        for (String m : new String[]{"hk", "us", "cn", "jp"}) {
            if (tradeAccountOffered(m)) {
                return m;
            }
        }
        return market;
    }

    /**
     * hk and us when their watchlist quotes (OPTIONAL_HK / OPTIONAL_US) are offered; the A-share
     * markets sh and sz with A-share quotes (OPTIONAL_CN) or with Stock Connect quotes only
     * (OPTIONAL_ZHT, whose search then also sends excludeNotSHSC).
     */
    @Override
    public List<String> getSearchMarket() {
        List<String> markets = new ArrayList<>();
        if (isSupportFeature(Feature.OPTIONAL_HK)) {
            markets.add("hk");
        }
        if (isSupportFeature(Feature.OPTIONAL_US)) {
            markets.add("us");
        }
        if (isSupportFeaturesOr(Feature.OPTIONAL_CN, Feature.OPTIONAL_ZHT)) {
            markets.add("sh");
            markets.add("sz");
        }
        return markets;
    }

    /** No security kind is switched off by the served settings, so none is left out. */
    @Override
    public List<Integer> getExcludeType3() {
        return Collections.emptyList();
    }

    private boolean tradeAccountOffered(String market) {
        return enabled("TRADE_ACCOUNT_" + market.toUpperCase(Locale.US));
    }
}
