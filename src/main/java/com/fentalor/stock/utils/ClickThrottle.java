/*
 * Rate-limits clicks across the whole app with one shared static timestamp, so an accepted click
 * anywhere blocks every caller until the interval has passed.
 */
package com.fentalor.stock.utils;

public abstract class ClickThrottle {
    /**
     * Starts at 0, so the first call always passes.
     */
    private static long lastClickTime = 0;
    private static int intervalMillis = 500;

    public static void setIntervalMillis(int intervalMillisIn) {
        intervalMillis = intervalMillisIn;
    }
    public static boolean isClickAllowed() {
        long expire = System.currentTimeMillis();
        // A gap equal to the interval is still rejected. With the last click at 1000 ms and a 500
        // ms interval, a call at 1500 returns false and one at 1501 returns true.
        if (expire - lastClickTime <= intervalMillis) {
            return false;
        }
        lastClickTime = expire;
        return true;
    }
}
