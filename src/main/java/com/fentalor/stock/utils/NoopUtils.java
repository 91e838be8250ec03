package com.fentalor.stock.utils;

public abstract class NoopUtils {
    /**
     * The body is empty; calling it has no effect.
     */
    public static void noop() {
    }
}
