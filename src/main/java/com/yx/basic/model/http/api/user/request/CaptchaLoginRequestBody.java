/*
 * Gathers the inputs for a captcha login that may also register: account, or area code plus phone
 * number, the captcha and its int type, the user type, an inviter code, a force-register flag,
 * four nullable settings, three int display settings and a device id. Every field but deviceId can
 * be both set and read back through this class.
 */
package com.yx.basic.model.http.api.user.request;

public class CaptchaLoginRequestBody {
    private String account;
    private String areaCode;
    private String phoneNumber;
    private String captcha;
    private int captchaType;
    private int userType;
    private String inviterCode;
    /**
     * A boolean defaulting to false, so it is true only after a caller sets it so.
     */
    private boolean forceRegister;
    /**
     * These four are Integer rather than int, so each stays null until set, and a null here can be
     * told apart from an explicit 0.
     */
    private Integer emailSet;
    private Integer mailSet;
    private Integer phoneSet;
    private Integer smsSet;
    /**
     * Unlike the four boxed settings above, these ints can't be null and read 0 when never set.
     */
    private int languageHk;
    private int lineColorHk;
    private int quoteChartHk;
    /**
     * deviceId is the only field in this class with a setter but no getter.
     */
    private String deviceId;

    /**
     * Stores deviceId; no method in this class reads it back.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public int getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(int captchaType) {
        this.captchaType = captchaType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public boolean isForceRegister() {
        return forceRegister;
    }

    public void setForceRegister(boolean forceRegister) {
        this.forceRegister = forceRegister;
    }

    public Integer getEmailSet() {
        return emailSet;
    }

    public void setEmailSet(Integer emailSet) {
        this.emailSet = emailSet;
    }

    public Integer getMailSet() {
        return mailSet;
    }

    public void setMailSet(Integer mailSet) {
        this.mailSet = mailSet;
    }

    public Integer getPhoneSet() {
        return phoneSet;
    }

    public void setPhoneSet(Integer phoneSet) {
        this.phoneSet = phoneSet;
    }

    public Integer getSmsSet() {
        return smsSet;
    }

    public void setSmsSet(Integer smsSet) {
        this.smsSet = smsSet;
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
