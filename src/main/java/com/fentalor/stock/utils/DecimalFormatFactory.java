/*
 * Builds a new android.icu DecimalFormat from the given pattern on every call.
 */
package com.fentalor.stock.utils;

import android.icu.text.DecimalFormat;

public abstract class DecimalFormatFactory {

    public static DecimalFormat createFormat(String pattern) {
        return new DecimalFormat(pattern);
    }
}
