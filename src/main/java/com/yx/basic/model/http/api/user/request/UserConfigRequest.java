/*
 * Holds three display settings as Integer, so each stays null until set, which the int versions in
 * the login bodies can't do.
 */
package com.yx.basic.model.http.api.user.request;

public class UserConfigRequest {
    /**
     * Boxed: assigning getLanguageHk() to an int while it is still null unboxes it and throws
     * NullPointerException.
     */
    private Integer languageHk;
    private Integer lineColorHk;
    private Integer quoteChartHk;

    public Integer getLanguageHk() {
        return languageHk;
    }

    public void setLanguageHk(Integer languageHk) {
        this.languageHk = languageHk;
    }

    public Integer getLineColorHk() {
        return lineColorHk;
    }

    public void setLineColorHk(Integer lineColorHk) {
        this.lineColorHk = lineColorHk;
    }

    public Integer getQuoteChartHk() {
        return quoteChartHk;
    }

    public void setQuoteChartHk(Integer quoteChartHk) {
        this.quoteChartHk = quoteChartHk;
    }
}
