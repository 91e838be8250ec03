package tradeutil

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Number texts of the order form; a missing value shows "--". */
private const val EMPTY = "--"

/** Rounded half-up to exactly scale decimals: 2.5.formatDecimal(3) = "2.500". */
fun Double?.formatDecimal(scale: Int = 2): String =
    if (this == null) EMPTY else BigDecimal.valueOf(this).setScale(scale, RoundingMode.HALF_UP).toPlainString()

/** Cut (not rounded) to at most scale decimals, trailing zeros dropped: 33.33339.formatWithScale(4) = "33.3333". */
fun Double?.formatWithScale(scale: Int): String =
    if (this == null) EMPTY else BigDecimal.valueOf(this).setScale(scale, RoundingMode.DOWN).stripTrailingZeros().toPlainString()

/** A quantity with thousands separators, cut to scale decimals: 12345.678.formatUiScaleStr(2) = "12,345.67". */
fun Double?.formatUiScaleStr(scale: Int = 0): String =
    if (this == null) EMPTY else this.formatWith(if (scale > 0) "#,##0." + "0".repeat(scale) else "#,##0", RoundingMode.DOWN)

/** Formatted by a DecimalFormat pattern with the given rounding: 12.349.formatWith("0.##", DOWN) = "12.34". */
fun Double.formatWith(pattern: String, roundingMode: RoundingMode): String {
    val format = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
    format.roundingMode = roundingMode
    return format.format(this)
}

/** A price with exactly scale decimals (half-up); null gives "--". */
fun Double?.toScaledText(scale: Int): String = formatDecimal(scale)
