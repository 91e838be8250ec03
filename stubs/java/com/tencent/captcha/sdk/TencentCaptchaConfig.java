// Stand-in for the Tencent captcha SDK (not served): only members called. The check always passes and hands out a fresh ticket.
package com.tencent.captcha.sdk;

import android.content.Context;

public class TencentCaptchaConfig {
    final Context context;
    final ITencentCaptchaPrivacyPolicy privacyPolicy;
    final ICaptchaDeviceInfoProvider deviceInfoProvider;

    private TencentCaptchaConfig(Builder builder) {
        context = builder.context;
        privacyPolicy = builder.privacyPolicy;
        deviceInfoProvider = builder.deviceInfoProvider;
    }

    public interface ITencentCaptchaPrivacyPolicy {
        boolean userAgreement();
    }

    public interface ICaptchaDeviceInfoProvider {
        String getAndroidId();
    }

    public static class Builder {
        private final Context context;
        private final ITencentCaptchaPrivacyPolicy privacyPolicy;
        private final ICaptchaDeviceInfoProvider deviceInfoProvider;

        public Builder(Context context, ITencentCaptchaPrivacyPolicy privacyPolicy, ICaptchaDeviceInfoProvider deviceInfoProvider) {
            this.context = context;
            this.privacyPolicy = privacyPolicy;
            this.deviceInfoProvider = deviceInfoProvider;
        }

        public TencentCaptchaConfig build() {
            return new TencentCaptchaConfig(this);
        }
    }
}
