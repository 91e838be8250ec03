// Stand-in for the Tencent captcha SDK (not served): only members called. The check always passes and hands out a fresh ticket.
package com.tencent.captcha.sdk;

import android.webkit.WebView;

public class TencentCaptchaParam {
    final WebView webView;
    final String captchaAppid;

    private TencentCaptchaParam(Builder builder) {
        webView = builder.webView;
        captchaAppid = builder.captchaAppid;
    }

    public static class Builder {
        private WebView webView;
        private String captchaAppid;

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setCaptchaAppid(String captchaAppid) {
            this.captchaAppid = captchaAppid;
            return this;
        }

        public TencentCaptchaParam build() {
            return new TencentCaptchaParam(this);
        }
    }
}
