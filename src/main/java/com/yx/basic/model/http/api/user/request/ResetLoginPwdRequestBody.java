/*
 * Carries a login-password reset: area code and phone number, the phone captcha, the new password
 * and an int user type.
 */
package com.yx.basic.model.http.api.user.request;

public class ResetLoginPwdRequestBody {
    private String areaCode;
    private String phoneNumber;
    private String phoneCaptcha;
    /**
     * The password is held as the plain String the caller set; this class does nothing else with
     * it.
     */
    private String password;
    /**
     * An int, so it reads 0 if never set.
     */
    private int userType;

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

    public String getPhoneCaptcha() {
        return phoneCaptcha;
    }

    public void setPhoneCaptcha(String phoneCaptcha) {
        this.phoneCaptcha = phoneCaptcha;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
