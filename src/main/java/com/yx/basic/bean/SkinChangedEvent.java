package com.yx.basic.bean;

/** Posted on the RxBus after a skin was applied and its mode saved. */
public class SkinChangedEvent {
    private final int skinId;

    public SkinChangedEvent(int skinId) {
        this.skinId = skinId;
    }

    public int getSkinId() {
        return skinId;
    }
}
