package com.fentalor.stock.module.quote.stockquote.api.bean;

/** Currencies of financial figures by the server's code (1 CNY, 2 HKD, 3 USD). */
public enum CurrencyType {
    CNY(1), HKD(2), USD(3);

    private final int code;

    CurrencyType(int code) {
        this.code = code;
    }

    /** The name of the currency with this code, or "" for an unknown code. */
    public static String nameOf(int code) {
        for (CurrencyType type : values()) {
            if (type.code == code) {
                return type.name();
            }
        }
        return "";
    }
}
