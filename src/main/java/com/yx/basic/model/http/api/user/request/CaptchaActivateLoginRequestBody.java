/*
 * Carries the inputs of a captcha-based activating login: area code, phone number, the captcha, an
 * identify code and three int display settings. Callers set each field and read it back through
 * the matching getter.
 */
package com.yx.basic.model.http.api.user.request;

public class CaptchaActivateLoginRequestBody {
    private String areaCode;
    private String captcha;
    private String identifyCode;
    private String phoneNumber;
    /**
     * These three settings are plain ints, so any left unset read 0; UserConfigRequest holds the
     * same three names as Integer, where an unset value stays null instead.
     */
    private int languageHk;
    private int lineColorHk;
    private int quoteChartHk;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getIdentifyCode() {
        return identifyCode;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getLanguageHk() {
        return languageHk;
    }

    public void setLanguageHk(int languageHk) {
        this.languageHk = languageHk;
    }

    public int getLineColorHk() {
        return lineColorHk;
    }

    public void setLineColorHk(int lineColorHk) {
        this.lineColorHk = lineColorHk;
    }

    public int getQuoteChartHk() {
        return quoteChartHk;
    }

    public void setQuoteChartHk(int quoteChartHk) {
        this.quoteChartHk = quoteChartHk;
    }
}
