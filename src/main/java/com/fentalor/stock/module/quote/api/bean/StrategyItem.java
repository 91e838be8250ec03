/*
 * Holds one strategy cell of the hot stock picker. The constructor sets every value once, and the
 * getters only read them back; the picked flag and the column span live in SelfStockItem.
 */
package com.fentalor.stock.module.quote.api.bean;

/** A strategy cell of the hot stock picker; annualReturn is a fraction as text ("0.1234"), or not a number. */
public class StrategyItem extends SelfStockItem {
    private final String code;
    private final String name;
    private final int version;
    private final String logoUrl;
    private final String annualReturn;

    public StrategyItem(String code, String name, int version, String logoUrl, String annualReturn, boolean selected, int spanSize) {
        // The picked flag and the span go to SelfStockItem, whose field initializer also stamps
        // the build order that compareTo sorts by.
        super(selected, spanSize);
        this.code = code;
        this.name = name;
        this.version = version;
        this.logoUrl = logoUrl;
        this.annualReturn = annualReturn;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAnnualReturn() {
        return annualReturn;
    }
}
