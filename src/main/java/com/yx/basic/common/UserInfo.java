/*
 * Holds one user's session token, the account fields copied from login and user-info answers,
 * device settings and per-market quote permissions. applyLogin and saveUserInfo copy server
 * answers in through copy, where zero or empty values leave the language, line colour, chart type,
 * uuid and client id as they were. Most setters call persist, which has UserManager save its whole
 * user list, while notifyChange also posts a change event when this is the current user. The
 * remaining methods derive answers from the stored fields: login state, extendStatus bits, which
 * fund account is current and which quote levels are held or kicked out.
 */
package com.yx.basic.common;

import android.text.TextUtils;

import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One user's state: the login session (token), the account info the server answered and the
 * local settings. Kept by UserManager; a user without a token is a visitor.
 */
public class UserInfo {
    private static final String KEY_X_UID = "key_user_x_uid";

    private String token;
    private long expiration;
    private long uuid;
    private String loginInputAccount;
    private int loginMode;
    private List<LoginResponse.Client> userClientInfolist;
    private String nickname;
    private String avatar;
    private String profile;
    private String areaCode;
    private String phoneNumber;
    private String encryptPhoneNumber;
    private String email;
    private String inviteCode;
    private String parentInvitationCode;
    private int languageHk;
    private int lineColorHk;
    private int chartType;
    /**
     * Bit flags, read through the masks tested in isConfirmGrey and the methods after it.
     */
    private int extendStatus;
    private int bindLoginToken;
    private boolean bindPhone;
    private boolean bindWeChat;
    private boolean tradePassword;
    private boolean setLoginPwd;
    private boolean openedAccount;
    private boolean org;
    private boolean financialProfessional;
    private String clientId;
    private String fundAccount;
    private List<LoginResponse.FundAccount> accountStatusInfoList;
    private int hkQuotePermission;
    private int usQuotePermission;
    private int hsQuotePermission;
    private int usIndexQuotePermission;
    private int usdaQuotePermission;
    private boolean tradeLogin;
    private boolean firstLoginDevice;
    private String swToken;
    private String swTokenSecret;
    private String userQuotaInfo;
    /**
     * Lower-case market keys such as "hk" or "usindex" whose quote permission was taken over;
     * filled by setPermissionKickOut and emptied on logout.
     */
    private Set<String> kickOutMarkets = new HashSet<>();
    /**
     * Marked transient, so Java serialization leaves it out; this private field is read and
     * written only through isNotCheckToken and setNotCheckToken.
     */
    private transient boolean notCheckToken;

    /** Takes the session and the user info of a login answer. */
    void applyLogin(LoginResponse response) {
        // The session fields come only from a login answer; copy then takes the shared user-info
        // fields, which LoginResponse must inherit from UserInfoResponse for that call to compile.
        token = response.getToken();
        expiration = response.getExpiration();
        loginMode = response.getLoginMode();
        loginInputAccount = response.getLoginInputAccount();
        userClientInfolist = response.getUserClientInfolist();
        // A new session starts without trade login; nothing is saved or posted here, because
        // UserManager.login does that afterwards through onUserChanged.
        tradeLogin = false;
        copy(response);
    }

    private void copy(UserInfoResponse r) {
        // A zero uuid in the answer keeps the one already known, so a partial answer cannot erase
        // the identity that UserManager matches users on.
        if (r.getUuid() != 0L) {
            uuid = r.getUuid();
        }
        nickname = r.getNickname();
        avatar = r.getAvatar();
        profile = r.getProfile();
        areaCode = r.getAreaCode();
        phoneNumber = r.getPhoneNumber();
        encryptPhoneNumber = r.getEncryptPhoneNumber();
        email = r.getEmail();
        inviteCode = r.getInviteCode();
        parentInvitationCode = r.getParentInvitationCode();
        // Zero means the answer carries no setting; for example languageHk 0 in the answer leaves
        // a local 3 in place.
        if (r.getLanguageHk() != 0) {
            languageHk = r.getLanguageHk();
        }
        if (r.getLineColorHk() != 0) {
            lineColorHk = r.getLineColorHk();
        }
        if (r.getChartType() != 0) {
            chartType = r.getChartType();
        }
        // The remaining fields are overwritten exactly as given, nulls and zeros included.
        extendStatus = r.getExtendStatus();
        bindLoginToken = r.getBindLoginToken();
        bindPhone = r.isBindPhone();
        bindWeChat = r.isBindWeChat();
        tradePassword = r.isTradePassword();
        setLoginPwd = r.isSetLoginPwd();
        openedAccount = r.isOpenedAccount();
        org = r.isOrg();
        financialProfessional = r.isFinancialProfessional();
        // An empty client id keeps the previous one.
        if (!TextUtils.isEmpty(r.getClientId())) {
            clientId = r.getClientId();
        }
        fundAccount = r.getFundAccount();
        accountStatusInfoList = r.getAccountStatusInfoList();
        hkQuotePermission = r.getHkQuotePermission();
        usQuotePermission = r.getUsQuotePermission();
        hsQuotePermission = r.getHsQuotePermission();
        usIndexQuotePermission = r.getUsIndexQuotePermission();
        usdaQuotePermission = r.getUsdaQuotePermission();
    }

    /** Takes a fresh user info answer, keeps it and tells the app. */
    public void saveUserInfo(UserInfoResponse response) {
        saveUserInfo(response, true);
    }

    /** Takes a fresh user info answer and keeps it; notify also posts UserManager.UserChangeEvent. */
    public void saveUserInfo(UserInfoResponse response, boolean notify) {
        // A null answer is ignored: nothing changes and nothing is saved.
        if (response == null) {
            return;
        }
        copy(response);
        // notifyChange saves and may post the event; without notify the change is only saved.
        if (notify) {
            notifyChange();
        } else {
            persist();
        }
    }

    /** Logs this user out: the session and the trade state go; the identity stays for a later login. */
    public void clearUserInfo() {
        // Only session-bound state is cleared; uuid, profile, settings and fund accounts stay, so
        // UserManager.find can still match this user by uuid at the next login.
        token = null;
        expiration = 0L;
        tradeLogin = false;
        swToken = null;
        swTokenSecret = null;
        userQuotaInfo = null;
        kickOutMarkets.clear();
        // Saves and, for the current user, posts the change so listeners see the logout.
        notifyChange();
    }

    /** Saves the user list and posts UserManager.UserChangeEvent. */
    public void notifyChange() {
        // UserManager saves every kept user and posts UserChangeEvent only when this object is the
        // current user, so changes to other kept users are saved without an event.
        UserManager.get().onUserChanged(this);
    }

    private void persist() {
        // Saves the whole user list and the current user, not just this object.
        UserManager.get().save();
    }

    /** True when the answer's settings (language, line colour, chart) are this device's. */
    public boolean compareSetting(LoginResponse response) {
        // Zero in the answer counts as a match; the local side goes through the getters and their
        // defaults, for example a stored lineColorHk 0 reads as 2, so an answer of 2 matches.
        return (response.getLanguageHk() == 0 || response.getLanguageHk() == getLanguageHk())
                && (response.getLineColorHk() == 0 || response.getLineColorHk() == getLineColorHk())
                && (response.getChartType() == 0 || response.getChartType() == getChartType());
    }

    public boolean isLogin() {
        // Logged in means a non-empty token; clearUserInfo sets it to null.
        return !TextUtils.isEmpty(token);
    }

    public boolean isVisitor() {
        return !isLogin();
    }

    /** The visitor id the guest login answered (0 before it). */
    public long getXUid() {
        // Read from the preferences rather than a field, so every UserInfo answers the same value.
        return SharedPrefsUtils.getTools().getLong(KEY_X_UID, 0L);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // Unlike the setters that call persist, this one saves nothing; the value reaches the
        // preferences with the next UserManager.save.
        this.token = token;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public String getLoginInputAccount() {
        return loginInputAccount;
    }

    public List<LoginResponse.Client> getUserClientInfolist() {
        return userClientInfolist;
    }

    public String getClientId() {
        return clientId;
    }

    /** "client" when the login used one of the user's client accounts. */
    public String getAuthMode() {
        // Example: a loginInputAccount of "A1" that equals one client's clientId gives "client";
        // no match, an empty input or a null list gives "user".
        if (!TextUtils.isEmpty(loginInputAccount) && userClientInfolist != null) {
            for (LoginResponse.Client c : userClientInfolist) {
                if (loginInputAccount.equals(c.getClientId())) {
                    return "client";
                }
            }
        }
        return "user";
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfile() {
        return profile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEncryptPhoneNumber() {
        return encryptPhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getParentInvitationCode() {
        return parentInvitationCode;
    }

    public void setParentInvitationCode(String parentInvitationCode) {
        this.parentInvitationCode = parentInvitationCode;
        persist();
    }

    /** The language setting (1 simplified, 2 traditional, 3 English); the app's when unset. */
    public int getLanguageHk() {
        // Example: a stored 0 falls back to Global.getAppLangType(), while a stored 2 is returned
        // as is.
        return languageHk != 0 ? languageHk : Global.getAppLangType();
    }

    public void setLanguageHk(int languageHk) {
        this.languageHk = languageHk;
        persist();
    }

    /** 1 red rises / green falls, 2 green rises / red falls (the default). */
    public int getLineColorHk() {
        return lineColorHk != 0 ? lineColorHk : 2;
    }

    public void setLineColorHk(int lineColorHk) {
        this.lineColorHk = lineColorHk;
        persist();
    }

    public int getChartType() {
        return chartType;
    }

    void setChartTypeLocal(int chartType) {
        // No persist here: UserManager.login calls it inside its lock and saves through
        // onUserChanged right after.
        this.chartType = chartType;
    }

    public int getExtendStatus() {
        return extendStatus;
    }

    public void setExtendStatus(int extendStatus) {
        this.extendStatus = extendStatus;
        persist();
    }

    /** extendStatus bits: 0x2 US quote declaration, 0x20 grey-market risk, 0x40 night-trading and 0x80 US odd-lot statements. */
    public boolean isConfirmGrey() {
        // Example: extendStatus 0x62 has 0x20 and 0x40 set, so the grey and night checks answer
        // true and the odd-lot check false.
        return (extendStatus & 0x20) != 0;
    }

    public boolean isNightStatementAgreed() {
        return (extendStatus & 0x40) != 0;
    }

    public boolean isUSOddLotStatementAgreed() {
        return (extendStatus & 0x80) != 0;
    }

    public int getBindLoginToken() {
        return bindLoginToken;
    }

    public void setBindLoginToken(int bindLoginToken) {
        this.bindLoginToken = bindLoginToken;
        persist();
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public boolean isTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(boolean tradePassword) {
        this.tradePassword = tradePassword;
        persist();
    }

    public boolean isSetLoginPwd() {
        return setLoginPwd;
    }

    public boolean isOpenedAccount() {
        return openedAccount;
    }

    /** A logged-in user without an opened account is sent to open one. */
    public boolean isJumpOpenAccount() {
        // A visitor is never sent there, whatever openedAccount holds.
        return isLogin() && !openedAccount;
    }

    public boolean isOrg() {
        return org;
    }

    public boolean isFinancialProfessional() {
        return financialProfessional;
    }

    public boolean isProUser() {
        // Reads the same flag as isFinancialProfessional.
        return financialProfessional;
    }

    public boolean isFirstLoginDevice() {
        return firstLoginDevice;
    }

    void setFirstLoginDevice(boolean firstLoginDevice) {
        // Set by UserManager.login: true when no kept user had the answer's uuid.
        this.firstLoginDevice = firstLoginDevice;
    }

    public boolean isTradeLogin() {
        return tradeLogin;
    }

    public void setTradeLogin(boolean tradeLogin) {
        this.tradeLogin = tradeLogin;
        persist();
    }

    public boolean isNotCheckToken() {
        return notCheckToken;
    }

    public void setNotCheckToken(boolean notCheckToken) {
        this.notCheckToken = notCheckToken;
    }

    public void setSwToken(String swToken) {
        this.swToken = swToken;
    }

    public String getSwToken() {
        return swToken;
    }

    public void setSwTokenSecret(String swTokenSecret) {
        this.swTokenSecret = swTokenSecret;
    }

    public String getUserQuotaInfo() {
        return userQuotaInfo;
    }

    public void setUserQuotaInfo(String userQuotaInfo) {
        this.userQuotaInfo = userQuotaInfo;
    }

    // ---- fund accounts

    public String getFundAccount() {
        return fundAccount;
    }

    public boolean isHasBindFundAccount() {
        return !TextUtils.isEmpty(fundAccount);
    }

    public List<LoginResponse.FundAccount> getAccountStatusInfoList() {
        // On null, each call returns a new empty list, so loops need no null check, but anything
        // added to it is lost; a stored list is returned itself.
        return accountStatusInfoList == null ? new ArrayList<>() : accountStatusInfoList;
    }

    /** The stock (non-crypto) fund accounts. */
    public List<LoginResponse.FundAccount> getAvailableFundAccountList() {
        // Splits the accounts by isCrypto, so each account lands either here or in the crypto list
        // below.
        List<LoginResponse.FundAccount> list = new ArrayList<>();
        for (LoginResponse.FundAccount a : getAccountStatusInfoList()) {
            if (!a.isCrypto()) {
                list.add(a);
            }
        }
        return list;
    }

    public List<LoginResponse.FundAccount> getAvailableCryptosFundAccountList() {
        List<LoginResponse.FundAccount> list = new ArrayList<>();
        for (LoginResponse.FundAccount a : getAccountStatusInfoList()) {
            if (a.isCrypto()) {
                list.add(a);
            }
        }
        return list;
    }

    public String getCryptoFundAccount() {
        List<LoginResponse.FundAccount> list = getAvailableCryptosFundAccountList();
        // The first crypto account in list order, or null when there is none.
        return list.isEmpty() ? null : list.get(0).getFundAccount();
    }

    public boolean isOpenedCryptosAccount() {
        return !getAvailableCryptosFundAccountList().isEmpty();
    }

    /** The account the user trades with now (the answer's fundAccount). */
    public LoginResponse.FundAccount currentFundAccount() {
        for (LoginResponse.FundAccount a : getAccountStatusInfoList()) {
            // Matches by the account string; with fundAccount null nothing matches, so this
            // returns null and the currentIs checks built on it answer false.
            if (a.getFundAccount() != null && a.getFundAccount().equals(fundAccount)) {
                return a;
            }
        }
        return null;
    }

    /** The first own account of each special kind (HK daily margin, US option, US short), or null. */
    public String getHkDailyMarginFundAccount() {
        for (LoginResponse.FundAccount a : getAccountStatusInfoList()) {
            if (a.isDailyMargin()) {
                return a.getFundAccount();
            }
        }
        return null;
    }

    public String getUsOptionFundAccount() {
        for (LoginResponse.FundAccount a : getAccountStatusInfoList()) {
            if (a.isOption()) {
                return a.getFundAccount();
            }
        }
        return null;
    }

    public String getUsShortFundAccount() {
        for (LoginResponse.FundAccount a : getAccountStatusInfoList()) {
            // Same business-type test as currentIsUSShortAccount; the first matching account in
            // list order wins.
            if (a.containBusinessType("600")) {
                return a.getFundAccount();
            }
        }
        return null;
    }

    public boolean currentIsUSShortAccount() {
        LoginResponse.FundAccount a = currentFundAccount();
        return a != null && a.containBusinessType("600");
    }

    /** The current account is a cash (non-margin) account. */
    public boolean currentIsCashAccount() {
        LoginResponse.FundAccount a = currentFundAccount();
        // With no current account this answers false, not cash.
        return a != null && !a.isMargin();
    }

    public boolean currentIsUSOptionAccount() {
        LoginResponse.FundAccount a = currentFundAccount();
        return a != null && a.isOption();
    }

    public boolean currentIsDailyMarginAccount() {
        LoginResponse.FundAccount a = currentFundAccount();
        return a != null && a.isDailyMargin();
    }

    /** Daily margin is an HK-market business. */
    public boolean currentIsHKDailyMarginAccount() {
        return currentIsDailyMarginAccount();
    }

    public boolean isOpenedDailyMarginAccount() {
        // Looks at every account, not only the current one.
        for (LoginResponse.FundAccount a : getAccountStatusInfoList()) {
            if (a.isDailyMargin()) {
                return true;
            }
        }
        return false;
    }

    /** A daily-margin (intraday) account that the settings offer for the market. */
    public boolean isIntradayAccount(String market) {
        // Example: market "hk", with any daily-margin account, checks the feature key
        // ORDER_DAYMARGIN_HK; a null market answers false.
        return market != null && isOpenedDailyMarginAccount()
                && GlobalSettingManager.get().isFeatureEnabled("ORDER_DAYMARGIN_" + market.toUpperCase(java.util.Locale.US));
    }

    public boolean isOpenedHKDailyMarginAccount() {
        return isOpenedDailyMarginAccount();
    }

    /** The current account's authorisation status. */
    public boolean isAuthStatus() {
        LoginResponse.FundAccount a = currentFundAccount();
        return a != null && a.isAuthStatus();
    }

    // ---- quote permissions (level per market)

    public int getQuotePermission(String market) {
        if (market == null) {
            return 0;
        }
        // Case-insensitive via Locale.US; "usoption" shares the US level and "sh" and "sz" share
        // the HS level, while any other market answers 0.
        switch (market.toLowerCase(java.util.Locale.US)) {
            case "hk":
                return getHKQuotePermission();
            case "us":
            case "usoption":
                return getUSQuotePermission();
            case "hs":
            case "sh":
            case "sz":
                return getHSQuotePermission();
            default:
                return 0;
        }
    }

    /** The top level on sale for a market. */
    public int getHighestQuotePermission(String market) {
        if (market == null) {
            return 0;
        }
        // Example: "US" gives 3, so isAllUSQuoteAccess needs a usQuotePermission of at least 3.
        switch (market.toLowerCase(java.util.Locale.US)) {
            case "hk":
            case "us":
                return 3;
            case "usoption":
                return 2;
            case "hs":
            case "sh":
            case "sz":
                return 1;
            default:
                return 0;
        }
    }

    public int getHighestUSIndexQuotePermission() {
        return 2;
    }

    public int getHKQuotePermission() {
        return hkQuotePermission;
    }

    public int getUSQuotePermission() {
        return usQuotePermission;
    }

    public int getHSQuotePermission() {
        return hsQuotePermission;
    }

    public int getUSIndexQuotePermission() {
        return usIndexQuotePermission;
    }

    public int getUSDAQuotePermission() {
        return usdaQuotePermission;
    }

    /** Full US access: the top US and US index levels, neither used by another device. */
    public boolean isAllUSQuoteAccess() {
        // Example: US level 3, US index level 2 and no "us" or "usindex" kick-out give true; a US
        // level of 2 or a kicked-out "us" gives false.
        return getUSQuotePermission() >= getHighestQuotePermission("us")
                && getUSIndexQuotePermission() >= getHighestUSIndexQuotePermission()
                && !isPermissionKickOut("us") && !isUsIndexPermissionKickOut();
    }

    /** Whether another device took over this market's quote permission. */
    public boolean isPermissionKickOut(String market) {
        // Keys are lower-cased here and in setPermissionKickOut, so "HK" and "hk" name the same
        // entry.
        return market != null && kickOutMarkets.contains(market.toLowerCase(java.util.Locale.US));
    }

    public boolean isUsIndexPermissionKickOut() {
        return kickOutMarkets.contains("usindex");
    }

    public void setPermissionKickOut(String market, boolean kickedOut) {
        // Lower-cased with Locale.US so the key matches the checks above;
        // isUsIndexPermissionKickOut reads the key "usindex".
        String key = market.toLowerCase(java.util.Locale.US);
        if (kickedOut) {
            kickOutMarkets.add(key);
        } else {
            kickOutMarkets.remove(key);
        }
        // Saved at once; logout through clearUserInfo empties the set again.
        persist();
    }
}
