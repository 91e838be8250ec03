/*
 * Extension helpers for number display and small chores. A numeric String is parsed to BigDecimal,
 * passed through formatSignedDecimal or formatDecimal, and ends as either toPlainString or
 * formatWithComma, which builds a grouping pattern from the digit count.
 */
package com.fentalor.stock.utils

import android.content.Context
import android.os.Vibrator
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest

/**
 * 千分位格式化，保留 [fractionDigits] 位小数。
 */
fun BigDecimal.formatWithComma(fractionDigits: Int): String {
    NumberFormatConfig.ensureInitialized()
    // Example: fractionDigits 2 builds the pattern "#,##0.00". -1 keeps the value's own scale,
    // and no fraction digits leave out the decimal point.
    val digits = if (fractionDigits < 0) scale().coerceAtLeast(0) else fractionDigits
    val pattern = if (digits > 0) "#,##0." + "0".repeat(digits) else "#,##0"
    return DecimalFormatFactory.createFormat(pattern).format(this)
}

/**
 * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, giving 32 characters.
 */
fun String.md5Hex(): String {
    val digest = MessageDigest.getInstance("MD5").digest(this.toByteArray(Charsets.UTF_8))
    return digest.joinToString(separator = "", transform = HexByteMapper)
}

/**
 * Null stays null and non-numeric text comes back unchanged; otherwise the value is rounded and
 * positive values get a leading plus sign.
 */
fun String?.roundNumberString(
    digits: Int = -1,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    willAddPlus: Boolean = false
): String? {
    if (this == null) return this
    val decimal = toBigDecimalOrNull() ?: return this
    return decimal.formatSignedDecimal(
        digits = digits,
        roundingMode = roundingMode,
        willAddPlus = willAddPlus
    )
}

/**
 * Same parsing rules as roundNumberString, but no plus sign is ever added.
 */
fun String?.roundDecimalString(
    digits: Int = -1,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    willAddPlus: Boolean = false
): String? {
    if (this == null) return this
    val decimal = toBigDecimalOrNull() ?: return this
    return decimal.formatDecimal(
        digits = digits,
        roundingMode = roundingMode,
        willAddPlus = willAddPlus
    )
}

/**
 * The "+" depends on the unrounded value, so 0.004 with digits 2 rounds to 0.00 yet returns
 * "+0.00". Here willAddPlus selects thousands grouping: 1234.5 with digits 2 gives "+1,234.50".
 */
fun BigDecimal.formatSignedDecimal(
    digits: Int,
    roundingMode: RoundingMode,
    willAddPlus: Boolean
): String {
    val scaled = if (digits == -1) {
        this
    } else {
        setScale(digits, roundingMode)
    }
    val result = if (willAddPlus) {
        scaled.formatWithComma(digits)
    } else {
        scaled.toPlainString()
    }
    return if (compareTo(BigDecimal.ZERO) > 0) "+$result" else result
}

fun BigDecimal.formatDecimal(
    digits: Int,
    roundingMode: RoundingMode,
    willAddPlus: Boolean
): String {
    val scaled = if (digits == -1) {
        this
    } else {
        setScale(digits, roundingMode)
    }
    return if (willAddPlus) {
        scaled.formatWithComma(digits)
    } else {
        scaled.toPlainString()
    }
}

/**
 * Returns null when the service is not a Vibrator, and Unit once vibration is started.
 */
fun Context.vibrate(milliseconds: Long = 50): Unit? {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return null
    vibrator.vibrate(milliseconds)
    return Unit
}

fun Int?.unpack(): Int {
    return this ?: 0
}

fun Long?.unpack(): Long {
    return this ?: 0L
}

fun Double?.unpack(): Double {
    return this ?: 0.0
}

/**
 * Tests each element once and removes it through the iterator, so the collection must support
 * iterator removal; returns true if anything was removed.
 */
fun <T> MutableCollection<out T>.removeAll(filter: (T) -> Boolean): Boolean {
    val iterator = iterator()
    var ret = false
    while (iterator.hasNext()) {
        if (filter(iterator.next())) {
            iterator.remove()
            ret = true
        }
    }
    return ret
}

/*获取json的string类型字段*/
fun JsonObject.getJsonString(key: String): String? {
    // A missing key, JSON null, object, array, number or boolean all yield null; only string
    // primitives return a value.
    val element = this.get(key)
    if (element is JsonPrimitive) {
        if (element.isString) {
            return element.asString
        }
    }
    return null
}
