/*
 * Holds what a captcha request carries: an int type, the target as area code plus phone number or
 * as email, a client id, the user type, a ticket and rand string, and an appTraderPwd value.
 * SetTradePwdRequestBody holds the same fields apart from clientId, so a change to a shared field
 * may need the same change there.
 */
package com.yx.basic.model.http.api.user.request;

public class CaptchaRequestBody {
    /**
     * An int, so a body whose type is never set carries 0.
     */
    private int type;
    private String areaCode;
    private String phoneNumber;
    private String email;
    private String clientId;
    private int userType;
    /**
     * ticket and randStr are stored as two independent strings; nothing here checks one against
     * the other.
     */
    private String ticket;
    private String randStr;
    private String appTraderPwd;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }

    public String getAppTraderPwd() {
        return appTraderPwd;
    }

    public void setAppTraderPwd(String appTraderPwd) {
        this.appTraderPwd = appTraderPwd;
    }
}
