// Stand-in for the Tencent captcha SDK (not served): only members called. The check always passes and hands out a fresh ticket.
package com.tencent.captcha.sdk;

import org.json.JSONObject;

public interface TencentCaptchaCallback {
    void finish(RetCode retCode, JSONObject result);

    void exception(Throwable e);
}
