package com.yx.basic.bean;

/** Posted on the RxBus when the network became available or was lost. */
public class NetStateChangedEvent {
    private final boolean available;

    public NetStateChangedEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
