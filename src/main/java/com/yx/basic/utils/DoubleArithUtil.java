/*
 * Converts each operand with BigDecimal.valueOf, which uses the double's shortest decimal string,
 * so add(0.1, 0.2) gives 0.3 instead of 0.30000000000000004. Each result is converted back to
 * double, and a NaN or infinite operand throws.
 */
package com.yx.basic.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Exact decimal arithmetic on doubles. */
public final class DoubleArithUtil {
    private static final int DIV_SCALE = 10;

    private DoubleArithUtil() {
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double div(double a, double b) {
        return div(a, b, DIV_SCALE);
    }

    public static double div(double a, double b, int scale) {
        // Rounds half up at scale decimal places: div(1, 3) gives 0.3333333333. A zero divisor
        // throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
