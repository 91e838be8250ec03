/*
 * Holds a new trade password and the phone captcha sent with it, each a plain String with a getter
 * and setter.
 */
package com.yx.basic.model.http.api.user.request;

public class ResetTradePwdRequestBody {
    private String newTraderPwd;
    private String phoneCaptcha;

    public String getNewTraderPwd() {
        return newTraderPwd;
    }

    public void setNewTraderPwd(String newTraderPwd) {
        this.newTraderPwd = newTraderPwd;
    }

    public String getPhoneCaptcha() {
        return phoneCaptcha;
    }

    public void setPhoneCaptcha(String phoneCaptcha) {
        this.phoneCaptcha = phoneCaptcha;
    }
}
