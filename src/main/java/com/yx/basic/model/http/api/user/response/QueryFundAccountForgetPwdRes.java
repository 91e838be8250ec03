/*
 * Holds an area code, phone number and email as three plain strings, each null until set.
 */
package com.yx.basic.model.http.api.user.response;

public class QueryFundAccountForgetPwdRes {
    private String areaCode;
    private String phoneNumber;
    private String email;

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
}
