package com.fentalor.stock.utils

/** Number texts of the order screens as extensions; null gives "--". */
fun Number?.formatNumber(): String = NumberFormatUtil.formatNumber(this)

fun Number?.formatNumber(scale: Int): String = NumberFormatUtil.formatNumber(this, scale)

/** An amount with thousands separators, e.g. 1100.0.formatMoney(2) = "1,100.00". */
fun Number?.formatMoney(scale: Int): String = if (this == null) "--" else NumberFormatUtil.formatAmount(toDouble(), scale)

/** A price with as many decimals as it has; null gives "--". */
fun Number?.formatPrice(): String = if (this == null) "--" else NumberFormatUtil.formatPrice(toDouble())

/** Same as formatMoney: 1100.0.formatAmount(0) = "1,100". */
fun Number?.formatAmount(scale: Int): String = formatMoney(scale)
