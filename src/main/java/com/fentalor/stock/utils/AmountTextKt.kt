package com.fentalor.stock.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * A decimal amount string with scale decimals, grouped by thousands when withComma:
 * "1234.5".formatAmount(2, withComma = true) = "1,234.50". Null when the string is not a number.
 */
fun String.formatAmount(scale: Int, withComma: Boolean = false): String? {
    val value = toBigDecimalOrNull() ?: return null
    return if (withComma) NumberFormatUtil.formatAmount(value.toDouble(), scale)
    else value.setScale(scale, RoundingMode.HALF_UP).toPlainString()
}

/** Like formatAmount, with a "+" before positive amounts: "12.3" gives "+12.30". */
fun String.formatSignedAmount(scale: Int, withComma: Boolean = false): String? {
    val text = formatAmount(scale, withComma) ?: return null
    return if (toBigDecimal() > BigDecimal.ZERO) "+$text" else text
}
