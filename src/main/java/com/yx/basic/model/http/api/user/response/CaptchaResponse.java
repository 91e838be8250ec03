/*
 * Holds one captcha string behind a getter and setter.
 */
package com.yx.basic.model.http.api.user.response;

public class CaptchaResponse {
    private String captcha;

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
