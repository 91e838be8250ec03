/*
 * Turns the server's day strings into Dates and the quick ranges into their titles, recomputing
 * each on every read rather than caching.
 */
package com.fentalor.stock.module.trade.api.response

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Limits of the order-record date filter: earliest/latest day (yyyy-MM-dd) and the quick ranges offered. */
class OrderQueryOptionResp {
    var minDay: String? = null
    var maxDay: String? = null
    var rangeText: String? = null
    var quickRanges: List<QuickRange>? = null

    class QuickRange {
        var title: String = ""
        var days: Int = 0
    }

    val minDate: Date? get() = parse(minDay)
    val maxDate: Date? get() = parse(maxDay)
    /**
     * Null quickRanges gives an empty list, so callers need no null check; titles keep the
     * server's order.
     */
    val quickDataList: List<String> get() = quickRanges?.map { it.title } ?: emptyList()

    /**
     * A null day, or text not in yyyy-MM-dd form, yields null instead of throwing.
     */
    private fun parse(day: String?): Date? =
        day?.let { runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }.getOrNull() }
}
