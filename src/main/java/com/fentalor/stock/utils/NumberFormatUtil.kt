package com.fentalor.stock.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Number texts of the trade screens: plain (no grouping) unless named an amount; null gives "--". */
object NumberFormatUtil {
    private const val EMPTY = "--"

    /** value rounded half-up to scale decimals, e.g. format(10.2, 2) = "10.20". */
    @JvmStatic
    fun format(value: Double, scale: Int): String =
        BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString()

    /** A price with as many decimals as it has: 380.200 gives "380.2", 1.0 gives "1". */
    @JvmStatic
    fun formatPrice(value: Double?): String =
        if (value == null) EMPTY else BigDecimal.valueOf(value).stripTrailingZeros().toPlainString()

    /** A quantity or lot step: whole numbers without decimals, fractions (crypto) as they are. */
    @JvmStatic
    fun formatQuantity(value: Number?): String =
        if (value == null) EMPTY else BigDecimal(value.toString()).stripTrailingZeros().toPlainString()

    @JvmStatic
    fun formatNumber(value: Number?): String =
        if (value == null) EMPTY else BigDecimal(value.toString()).stripTrailingZeros().toPlainString()

    /** value with at most scale decimals, trailing zeros dropped: formatNumber(2.500, 3) = "2.5". */
    @JvmStatic
    fun formatNumber(value: Number?, scale: Int): String =
        if (value == null) EMPTY
        else BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** An amount with thousands separators and scale decimals: 1100.0 at 2 gives "1,100.00". */
    @JvmStatic
    fun formatAmount(value: Double, scale: Int): String {
        val pattern = if (scale > 0) "#,##0." + "0".repeat(scale) else "#,##0"
        val format = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(value)
    }
}
