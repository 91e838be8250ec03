/*
 * Maps the time-in-force codes DAY, GTC and GTD to localized names. fromType matches the code
 * exactly, case-sensitive, and falls back to DAY for null or unknown codes.
 */
package com.fentalor.stock.module.trade.views

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/** The times in force an order can carry. */
object TimeInForceDialog {
    enum class TimeInForce(val type: String, private val nameRes: Int) {
        DAY("DAY", R.string.trade_order_tif_day),
        GTC("GTC", R.string.trade_order_tif_gtc),
        GTD("GTD", R.string.trade_order_tif_gtd);

        /**
         * The name is read from resources on each call, so it follows the current locale.
         */
        fun getName(): String = ResourceUtils.getString(nameRes)

        companion object {
            /** Unknown types give DAY. */
            @JvmStatic
            fun fromType(type: String?): TimeInForce = values().firstOrNull { it.type == type } ?: DAY
        }
    }
}
