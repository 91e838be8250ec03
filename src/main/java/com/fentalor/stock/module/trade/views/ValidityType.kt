package com.fentalor.stock.module.trade.views

import android.content.Context
import com.fentalor.stock.R

/** Order validities (time in force) and which of them an order may take. */
class ValidityType(context: Context) {

    enum class ValidityOption(private val code: String, private val labelRes: Int) : OrderOptionPopupWindow.Option {
        DAY("DAY", R.string.trade_views_validity_day),
        GTC("GTC", R.string.trade_views_validity_gtc),
        GTD("GTD", R.string.trade_views_validity_gtd);

        fun getCode(): String = code

        override fun getLabel(): String = com.fentalor.stock.utils.ResourceUtils.getString(labelRes)

        companion object {
            @JvmStatic
            fun fromCode(code: String?): ValidityOption? = values().firstOrNull { it.code.equals(code, ignoreCase = true) }

            /** A preset's validity key is its code. */
            @JvmStatic
            fun fromKey(key: String?): ValidityOption? = fromCode(key)
        }
    }

    /** No validity applies before an order type is chosen. */
    fun isAllowed(
        market: String?,
        orderType: OrderTypeMeta.OrderType?,
        extendedHours: Boolean,
        dailyMargin: Boolean,
        usShortAccount: Boolean,
    ): Boolean = orderType != null && options(market, orderType, extendedHours, dailyMargin, usShortAccount).isNotEmpty()

    /** The validities the order may take; the first is its default. */
    fun options(
        market: String?,
        orderType: OrderTypeMeta.OrderType?,
        extendedHours: Boolean,
        dailyMargin: Boolean,
        usShortAccount: Boolean,
    ): List<ValidityOption> = when {
        orderType == null -> emptyList()
        dailyMargin || usShortAccount -> listOf(ValidityOption.DAY)
        else -> marketOptions(market, orderType, extendedHours)
    }

    companion object {
        /** Extended-hours and night orders last the day; US orders may also be GTC or GTD, HK orders GTD. */
        private fun marketOptions(market: String?, orderType: OrderTypeMeta.OrderType?, extendedHours: Boolean): List<ValidityOption> = when {
            extendedHours || orderType?.isNightSession == true -> listOf(ValidityOption.DAY)
            "us".equals(market, ignoreCase = true) -> listOf(ValidityOption.DAY, ValidityOption.GTC, ValidityOption.GTD)
            "hk".equals(market, ignoreCase = true) -> listOf(ValidityOption.DAY, ValidityOption.GTD)
            else -> listOf(ValidityOption.DAY)
        }

        /** The default validity of a new order. */
        @JvmStatic
        fun resolve(market: String?, orderType: OrderTypeMeta.OrderType?, extendedHours: Boolean): ValidityOption =
            marketOptions(market, orderType, extendedHours).first()
    }
}
