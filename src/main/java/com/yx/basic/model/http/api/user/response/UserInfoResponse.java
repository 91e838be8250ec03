/*
 * Lays out the user's info as fields with getters and, for all but bindWeChat, setters.
 * LoginResponse extends this class, so every field here also arrives on a login result. Fund
 * accounts appear both as single clientId and fundAccount strings and as a list of
 * LoginResponse.FundAccount, whose helper methods classify each account. Primitive fields read 0
 * or false until set; strings and the list read null.
 */
package com.yx.basic.model.http.api.user.response;

/** The user's account info as the server holds it (profile, settings, bindings, fund accounts, quote permissions). */
public class UserInfoResponse {
    /**
     * A long, as in GuestLoginResponse, reading 0 until set.
     */
    private long uuid;
    private String nickname;
    private String avatar;
    private String profile;
    private String areaCode;
    private String phoneNumber;
    /**
     * Kept beside phoneNumber as a separate string; this class never derives one from the other.
     */
    private String encryptPhoneNumber;
    private String email;
    private String inviteCode;
    /**
     * Stored apart from inviteCode; the two strings are set and read independently.
     */
    private String parentInvitationCode;
    /**
     * These int settings pair with languageHk and lineColorHk in the request bodies, but the chart
     * setting is chartType here while the requests call it quoteChartHk, so the names don't match
     * across classes.
     */
    private int languageHk;
    private int lineColorHk;
    private int chartType;
    /**
     * An int status with no values defined in this class.
     */
    private int extendStatus;
    /**
     * Unlike the boolean bind flags below, bindLoginToken is an int.
     */
    private int bindLoginToken;
    private boolean bindPhone;
    /**
     * bindWeChat has a getter but no setter, unlike every other field here.
     */
    private boolean bindWeChat;
    private boolean tradePassword;
    /**
     * The field setLoginPwd gets the bean accessors isSetLoginPwd and setSetLoginPwd, prefix added
     * to the field name.
     */
    private boolean setLoginPwd;
    /**
     * Defaults to false, as do org and financialProfessional below.
     */
    private boolean openedAccount;
    private boolean org;
    private boolean financialProfessional;
    private String clientId;
    private String fundAccount;
    /**
     * Typed as LoginResponse.FundAccount, so each entry offers isMargin, isOption and the other
     * helpers; null until set.
     */
    private java.util.List<LoginResponse.FundAccount> accountStatusInfoList;
    /**
     * The five quote permissions are ints that read 0 until set; no values for them are defined in
     * this class.
     */
    private int hkQuotePermission;
    private int usQuotePermission;
    private int hsQuotePermission;
    private int usIndexQuotePermission;
    private int usdaQuotePermission;

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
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

    public String getEncryptPhoneNumber() {
        return encryptPhoneNumber;
    }

    public void setEncryptPhoneNumber(String encryptPhoneNumber) {
        this.encryptPhoneNumber = encryptPhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getParentInvitationCode() {
        return parentInvitationCode;
    }

    public void setParentInvitationCode(String parentInvitationCode) {
        this.parentInvitationCode = parentInvitationCode;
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

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public int getExtendStatus() {
        return extendStatus;
    }

    public void setExtendStatus(int extendStatus) {
        this.extendStatus = extendStatus;
    }

    public int getBindLoginToken() {
        return bindLoginToken;
    }

    public void setBindLoginToken(int bindLoginToken) {
        this.bindLoginToken = bindLoginToken;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public boolean isTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(boolean tradePassword) {
        this.tradePassword = tradePassword;
    }

    public boolean isSetLoginPwd() {
        return setLoginPwd;
    }

    public void setSetLoginPwd(boolean setLoginPwd) {
        this.setLoginPwd = setLoginPwd;
    }

    public boolean isOpenedAccount() {
        return openedAccount;
    }

    public void setOpenedAccount(boolean openedAccount) {
        this.openedAccount = openedAccount;
    }

    public boolean isOrg() {
        return org;
    }

    public void setOrg(boolean org) {
        this.org = org;
    }

    public boolean isFinancialProfessional() {
        return financialProfessional;
    }

    public void setFinancialProfessional(boolean financialProfessional) {
        this.financialProfessional = financialProfessional;
    }

    /**
     * clientId and fundAccount are single values kept apart from accountStatusInfoList; nothing
     * here checks that fundAccount appears in that list.
     */
    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    /**
     * Returns the stored list itself, so changes made to it show through this object.
     */
    public java.util.List<LoginResponse.FundAccount> getAccountStatusInfoList() {
        return accountStatusInfoList;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setAccountStatusInfoList(java.util.List<LoginResponse.FundAccount> accountStatusInfoList) {
        this.accountStatusInfoList = accountStatusInfoList;
    }

    public int getHkQuotePermission() {
        return hkQuotePermission;
    }

    public void setHkQuotePermission(int hkQuotePermission) {
        this.hkQuotePermission = hkQuotePermission;
    }

    public int getUsQuotePermission() {
        return usQuotePermission;
    }

    public void setUsQuotePermission(int usQuotePermission) {
        this.usQuotePermission = usQuotePermission;
    }

    public int getHsQuotePermission() {
        return hsQuotePermission;
    }

    public void setHsQuotePermission(int hsQuotePermission) {
        this.hsQuotePermission = hsQuotePermission;
    }

    public int getUsIndexQuotePermission() {
        return usIndexQuotePermission;
    }

    public void setUsIndexQuotePermission(int usIndexQuotePermission) {
        this.usIndexQuotePermission = usIndexQuotePermission;
    }

    public int getUsdaQuotePermission() {
        return usdaQuotePermission;
    }

    public void setUsdaQuotePermission(int usdaQuotePermission) {
        this.usdaQuotePermission = usdaQuotePermission;
    }
}
