// Stand-in for the Tencent captcha SDK (not served): only members called. The check always passes and hands out a fresh ticket.
package com.tencent.captcha.sdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.UUID;

public final class TencentCaptcha {
    private static TencentCaptchaConfig config;
    private static Runnable pending;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private TencentCaptcha() {
    }

    public static void init(TencentCaptchaConfig captchaConfig) {
        config = captchaConfig;
    }

    /** Answers on the main thread, as the SDK does once its page has been passed. */
    public static void start(TencentCaptchaCallback callback, TencentCaptchaParam param) {
        stop();
        pending = () -> {
            pending = null;
            try {
                if (config == null) {
                    throw new IllegalStateException("TencentCaptcha.init was not called");
                }
                if (!config.privacyPolicy.userAgreement()) {
                    callback.finish(RetCode.CANCEL, new JSONObject().put("ret", 2));
                    return;
                }
                String device = config.deviceInfoProvider.getAndroidId();
                JSONObject result = new JSONObject()
                        .put("ret", 0)
                        .put("appid", param.captchaAppid)
                        .put("ticket", "t" + UUID.nameUUIDFromBytes((param.captchaAppid + ":" + device + ":" + System.nanoTime()).getBytes()))
                        .put("randstr", "@" + UUID.randomUUID().toString().substring(0, 8));
                callback.finish(RetCode.OK, result);
            } catch (Exception e) {
                callback.exception(e);
            }
        };
        handler.post(pending);
    }

    public static void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
