package com.yx.basic.bean;

/** Posted on the RxBus after the app language changed; type is Global.getAppLangType()'s value. */
public class LanguageChangeEvent {
    private final int type;

    public LanguageChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
