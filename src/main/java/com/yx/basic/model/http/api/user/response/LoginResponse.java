/*
 * Models a login result that extends UserInfoResponse, so one object carries both session fields
 * and the full user info. Client entries list the user's clients with a select flag. FundAccount
 * describes one fund account and derives account kinds from its string fields; UserInfoResponse
 * uses it for accountStatusInfoList. otpTypes can be read but has no setter.
 */
package com.yx.basic.model.http.api.user.response;

/** A login's answer: the session token and its expiry, how the user logged in, the user's clients, and the user info. */
public class LoginResponse extends UserInfoResponse {
    private String token;
    /**
     * A long that reads 0 until set; this class doesn't fix its unit.
     */
    private long expiration;
    private int loginMode;
    private String loginInputAccount;
    /**
     * Null until set; each Client carries its own select flag, and nothing here keeps only one
     * entry selected.
     */
    private java.util.List<Client> userClientInfolist;
    /** The second-factor types a login must still pass (no session yet), or null. */
    private java.util.List<String> otpTypes;

    /**
     * Only a getter exists, so code can read otpTypes but not set it through this class.
     */
    public java.util.List<String> getOtpTypes() {
        return otpTypes;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiration() {
        return expiration;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public String getLoginInputAccount() {
        return loginInputAccount;
    }

    public void setLoginInputAccount(String loginInputAccount) {
        this.loginInputAccount = loginInputAccount;
    }

    public java.util.List<Client> getUserClientInfolist() {
        return userClientInfolist;
    }

    public void setUserClientInfolist(java.util.List<Client> userClientInfolist) {
        this.userClientInfolist = userClientInfolist;
    }

    public static class Client {
        private String clientId;
        private String clientName;
        /**
         * Defaults to false when never set.
         */
        private boolean select;

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * One fund account's status as strings plus an auth flag; the is-methods below derive account
     * kinds from assetProp, accountBusinessType and accountType. Each kind is checked on its own,
     * so one account can be margin and option at once.
     */
    public static class FundAccount {
        private String fundAccount;
        private String assetProp;
        private String accountBusinessType;
        private String fundAccountStatus;
        private String accountType;
        private boolean authStatus;

        public String getFundAccount() {
            return fundAccount;
        }

        public void setFundAccount(String fundAccount) {
            this.fundAccount = fundAccount;
        }

        public String getAssetProp() {
            return assetProp;
        }

        public void setAssetProp(String assetProp) {
            this.assetProp = assetProp;
        }

        public String getAccountBusinessType() {
            return accountBusinessType;
        }

        public void setAccountBusinessType(String accountBusinessType) {
            this.accountBusinessType = accountBusinessType;
        }

        public String getFundAccountStatus() {
            return fundAccountStatus;
        }

        public void setFundAccountStatus(String fundAccountStatus) {
            this.fundAccountStatus = fundAccountStatus;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public boolean isAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(boolean authStatus) {
            this.authStatus = authStatus;
        }

        /** accountBusinessType is a comma-separated list of business codes (302 US option, 600 short sell, 700 daily margin). */
        public boolean containBusinessType(String type) {
            // Either null gives false; an empty accountBusinessType splits into one empty item and
            // matches only an empty type.
            if (accountBusinessType == null || type == null) {
                return false;
            }
            // Each item is trimmed before comparing: "302, 700" splits into "302" and " 700", and
            // " 700" trims to "700", so containBusinessType("700") is true. The type argument
            // isn't trimmed, so "700 " finds nothing.
            for (String t : accountBusinessType.split(",")) {
                if (type.equals(t.trim())) {
                    return true;
                }
            }
            return false;
        }

        public boolean isMargin() {
            // The literal is the receiver, so a null assetProp gives false instead of throwing;
            // "m" also counts, since case is ignored.
            return "M".equalsIgnoreCase(assetProp);
        }

        /**
         * True only when accountBusinessType lists 700, as in "600,700".
         */
        public boolean isDailyMargin() {
            return containBusinessType("700");
        }

        public boolean isOption() {
            // Either source is enough: business code 302, or an accountType of option in any case,
            // such as "OPTION".
            return containBusinessType("302") || "option".equalsIgnoreCase(accountType);
        }

        public boolean isFuture() {
            // Null-safe and case-insensitive because the literal is the receiver; isCrypto below
            // works the same way for "crypto".
            return "future".equalsIgnoreCase(accountType);
        }

        public boolean isCrypto() {
            return "crypto".equalsIgnoreCase(accountType);
        }
    }
}
