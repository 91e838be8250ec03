package com.fentalor.stock.module.trade.views

import android.content.Context
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/**
 * Drop-down of the order price types: the typed limit price (""), bid 1 ("1"), ask 1 ("3") and the
 * latest price followed on every quote ("5").
 */
class PriceTypeView(context: Context, private var market: String?) : OrderOptionPopupWindow<PriceTypeView.FromType>(context) {

    class FromType private constructor(private val value: String, private val titleRes: Int) : OrderOptionPopupWindow.Option {
        fun value(): String = value

        fun getTitle(): String = ResourceUtils.getString(titleRes)

        override fun getLabel(): String = getTitle()

        override fun equals(other: Any?): Boolean = other is FromType && other.value == value

        override fun hashCode(): Int = value.hashCode()

        companion object {
            private val TYPES = listOf(
                FromType("", R.string.trade_views_price_type_limit),
                FromType("1", R.string.trade_sub_price_bid1),
                FromType("3", R.string.trade_sub_price_ask1),
                FromType("5", R.string.trade_views_price_type_follow),
            )

            /** The type of the given value; an unknown value gives the limit price type. */
            @JvmStatic
            fun of(value: String?): FromType = TYPES.firstOrNull { it.value == value } ?: TYPES[0]

            fun all(): List<FromType> = TYPES
        }
    }

    init {
        setItems(FromType.all())
        select(FromType.of(""))
    }

    /** A new market starts again from the limit price type. */
    fun setMarket(market: String?) {
        if (market != this.market) select(FromType.of(""))
        this.market = market
    }

    fun setFromType(type: FromType?) = select(type)
}
