// Stand-in for the Tencent captcha SDK (not served): only members called. The check always passes and hands out a fresh ticket.
package com.tencent.captcha.sdk;

public enum RetCode {
    OK(0), CANCEL(-1), ERROR(-2);

    private final int code;

    RetCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
