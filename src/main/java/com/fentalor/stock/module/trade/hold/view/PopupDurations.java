/*
 * Holds one fixed popup duration of 5000 milliseconds, exposed through a static getter.
 */
package com.fentalor.stock.module.trade.hold.view;

public abstract class PopupDurations {

    private static final long DURATION_MS = 5000L;

    public static final long getDurationMillis() {
        return DURATION_MS;
    }
}
