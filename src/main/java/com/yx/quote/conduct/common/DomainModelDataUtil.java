/*
 * Turns quote numbers into display text. format rounds half-up to a fixed number of decimals, and
 * the signed, percent and unit variants all build on it.
 */
package com.yx.quote.conduct.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Number helpers of the quote data: price scales and plain formatting. */
public final class DomainModelDataUtil {
    public static final String EMPTY = "--";

    private DomainModelDataUtil() {
    }

    /** The divisor of a value scaled by priceBase decimals: 10^priceBase. */
    public static double priceBaseValue(int priceBase) {
        return Math.pow(10, priceBase);
    }

    public static String format(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return EMPTY;
        }
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 with 2 digits
        // rounds to 2.68. Negative digits count as 0.
        return BigDecimal.valueOf(value).setScale(Math.max(0, digits), RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatSigned(double value, int digits) {
        String text = format(value, digits);
        // Only positive values get a plus, so 0.001 with 2 digits still becomes "+0.00".
        return value > 0 ? "+" + text : text;
    }

    /** With unit: 1234567 gives "1.23M" (K, M, B, T). */
    public static String formatWithUnit(double value, int digits) {
        double abs = Math.abs(value);
        if (abs >= 1e12) {
            return format(value / 1e12, digits) + "T";
        } else if (abs >= 1e9) {
            return format(value / 1e9, digits) + "B";
        } else if (abs >= 1e6) {
            return format(value / 1e6, digits) + "M";
        } else if (abs >= 1e4) {
            // Thousands start at 1e4, so 9999 stays plain and 12345 with 2 digits gives 12.35K.
            return format(value / 1e3, digits) + "K";
        }
        // Whole numbers below 1e4 drop their decimals, so 500.0 gives 500.
        return value == Math.rint(value) ? format(value, 0) : format(value, digits);
    }

    public static String formatPercent(double percent, int digits, boolean sign) {
        return (sign ? formatSigned(percent, digits) : format(percent, digits)) + "%";
    }
}
