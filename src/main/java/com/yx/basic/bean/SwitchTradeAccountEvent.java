package com.yx.basic.bean;

/** Posted on the RxBus when the trade account (stock or crypto) was switched. */
public class SwitchTradeAccountEvent {
    private final boolean cryptos;

    public SwitchTradeAccountEvent() {
        this(false);
    }

    public SwitchTradeAccountEvent(boolean cryptos) {
        this.cryptos = cryptos;
    }

    public boolean isCryptos() {
        return cryptos;
    }
}
