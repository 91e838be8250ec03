package com.yx.basic.common.feature;

import java.util.List;

/** Answers which features this app offers now. */
public interface IFeatureStrategy {
    boolean isSupportFeature(Feature feature);

    /** At least one of the features is on. */
    boolean isSupportFeaturesOr(Feature... features);

    /** All the features are on. */
    boolean isSupportFeaturesAnd(Feature... features);

    /** HK quotes are charged per request (BMP snapshots) for this user. */
    boolean isPayPreTimes();

    /** Smart orders for the market (null: any market). */
    boolean isSupportSmartOrder(String market);

    /** Condition orders for the market (null: any market). */
    boolean isSupportConditionOrder(String market);

    /** Condition orders of a condition type ("30", "40"...) for the market. */
    boolean isSupportConditionOrder(String market, String conditionType);

    /** The trade market to show: the given one when its trade account is offered, else the first offered. */
    String getSupportMarket(String market);

    /** The quote markets a security search covers: those whose watchlist quotes are offered. */
    List<String> getSearchMarket();

    /** The security kinds (type3) a security search leaves out. */
    List<Integer> getExcludeType3();
}
