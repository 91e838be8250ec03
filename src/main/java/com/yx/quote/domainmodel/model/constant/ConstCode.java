package com.yx.quote.domainmodel.model.constant;

/** Plate codes of the quote server's rank lists. */
public final class ConstCode {
    private ConstCode() {
    }

    /** The list of a first-level ETF category's second-level categories. */
    public static String getEtfSecondCode(String firstLevelCode) {
        return firstLevelCode + "_ALL";
    }

    /** The constituent list (ETFs) of a second-level ETF category. */
    public static String getEtfSecondConsCode(String secondLevelId) {
        return secondLevelId + "_ALL";
    }
}
