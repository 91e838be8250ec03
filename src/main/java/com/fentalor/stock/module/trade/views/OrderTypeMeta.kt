package com.fentalor.stock.module.trade.views

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/**
 * The order types the trade server takes, the markets each one is offered in and the default per
 * market.
 */
object OrderTypeMeta {
    private const val NORMAL = 0
    private const val CONDITIONAL = 1
    private const val SMART = 2

    enum class OrderType(
        @get:JvmName("codeValue") val code: String,
        private val nameRes: Int,
        private val markets: Array<String>,
        private val marketPrice: Boolean = false,
        private val kind: Int = NORMAL,
    ) {
        ELMT("ELMT", R.string.trade_order_type_elmt, arrayOf("hk")),
        LMT("LMT", R.string.trade_order_type_lmt, arrayOf("hk", "us", "usoption", "sh", "sz", "hs", "sg", "jp")),
        AL("AL", R.string.trade_order_type_al, arrayOf("hk"), true),
        SP("SP", R.string.trade_order_type_sp, arrayOf("hk")),
        ODD("ODD", R.string.trade_order_type_odd, arrayOf("hk")),
        MKT("MKT", R.string.trade_order_type_mkt, arrayOf("us", "usoption"), true),
        NIGHT_LMT("NIGHT_LMT", R.string.trade_order_type_night_lmt, arrayOf("us")),
        AMO("AMO", R.string.trade_order_type_amo, arrayOf("us")),

        // Smart orders on a holding: take profit when the price rises by, stop loss when it
        // falls by (both from the cost price, as a ratio), trailing stop from the highest price.
        STOP_PROFIT("1", R.string.trade_order_type_stop_profit, arrayOf("hk", "us"), kind = SMART),
        STOP_LOSS("2", R.string.trade_order_type_stop_loss, arrayOf("hk", "us"), kind = SMART),
        TRAILING_STOP("13", R.string.trade_order_type_trailing_stop, arrayOf("hk", "us"), kind = SMART),

        // Condition (trigger) orders, sent with their code as the condition type: 3x buy, 4x sell;
        // x0 price up to, x1 price down to, x2 trailing (with its price spread), x3 take profit and
        // stop loss together.
        BUY_PRICE_UP("30", R.string.trade_order_type_buy_price_up, arrayOf("hk", "us"), kind = CONDITIONAL),
        BUY_PRICE_DOWN("31", R.string.trade_order_type_buy_price_down, arrayOf("hk", "us"), kind = CONDITIONAL),
        BUY_TRAILING("32", R.string.trade_order_type_buy_trailing, arrayOf("hk", "us"), kind = CONDITIONAL),
        BUY_STOP_LIMIT("33", R.string.trade_order_type_buy_stop_limit, arrayOf("hk", "us"), kind = CONDITIONAL),
        SELL_PRICE_UP("40", R.string.trade_order_type_sell_price_up, arrayOf("hk", "us"), kind = CONDITIONAL),
        SELL_PRICE_DOWN("41", R.string.trade_order_type_sell_price_down, arrayOf("hk", "us"), kind = CONDITIONAL),
        SELL_TRAILING("42", R.string.trade_order_type_sell_trailing, arrayOf("hk", "us"), kind = CONDITIONAL),
        SELL_STOP_LIMIT("43", R.string.trade_order_type_sell_stop_limit, arrayOf("hk", "us"), kind = CONDITIONAL);

        /** The code sent for the order when a preset replaces the type's own (see setCode). */
        private var presetCode: String? = null
        private var selectedIndex = -1

        /** The code as the server and TradeConfig carry it, e.g. "LMT". */
        val type: String get() = code

        fun code(): String = code

        fun getCode(): String = code

        fun getName(): String = ResourceUtils.getString(nameRes)

        fun displayName(): String = getName()

        fun getDesc(): String = ResourceUtils.getFormatString(R.string.trade_order_type_desc, getName(), code)

        /** The web page explaining the type (a path under the web domain). */
        fun getDescUrl(): String = "/webapp/market/generator.html?key=order_type_$code"

        fun isMarketPrice(): Boolean = marketPrice

        fun isMarketOrder(): Boolean = marketPrice

        /** Amount orders ("AMO") are entered as a money amount, not a quantity. */
        fun isAmountMode(): Boolean = this == AMO

        fun isIn(market: String?): Boolean = markets.any { it.equals(market, true) }

        fun getLabel(): String = getName()

        fun descUrl(): String = getDescUrl()

        fun isSmartOrder(): Boolean = kind != NORMAL

        /** Smart (trigger) types only; the conditional types are sent as condition orders. */
        fun isSmart(): Boolean = kind == SMART

        fun isConditional(): Boolean = kind == CONDITIONAL

        fun getConditionCode(): String = if (isConditional()) code else ""

        fun getTypeCode(): String = code

        fun getPriceTypeCode(): String = code

        /** The condition order's sub type ("30".."43"); empty for other types. */
        val subType: String get() = if (kind == CONDITIONAL) code else ""

        fun getOrderCode(): String = presetCode ?: code

        fun orderCode(): String = getOrderCode()

        fun setCode(code: String?) {
            presetCode = code?.takeIf { it.isNotEmpty() }
        }

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        fun isPriceUp(): Boolean = this == STOP_PROFIT || this == BUY_PRICE_UP || this == SELL_PRICE_UP

        val isUp: Boolean get() = isPriceUp()

        fun isTrailing(): Boolean = this == TRAILING_STOP || this == BUY_TRAILING || this == SELL_TRAILING

        /** The trailing stop enters its stop price on a row of its own. */
        val isTwoRow: Boolean get() = this == TRAILING_STOP

        fun hasStopPrices(): Boolean = this == BUY_STOP_LIMIT || this == SELL_STOP_LIMIT

        val isStopType: Boolean get() = hasStopPrices()

        val isStopLimit: Boolean get() = hasStopPrices()

        fun isStopLoss(): Boolean = hasStopPrices()

        fun isStopSurplusOrder(): Boolean = hasStopPrices()

        /** Condition orders placed once their trigger price is reached (sent on as limit orders). */
        fun isTriggerPrice(): Boolean = kind == CONDITIONAL && !hasStopPrices()

        val isTriggerable: Boolean get() = isTriggerPrice()

        /** Market-price types take no price: the price fields are locked and follow the quote. */
        val isLocked: Boolean get() = marketPrice

        /** Priced types (not market-price): their quantity limits follow the quote. */
        val isLimited: Boolean get() = !marketPrice

        fun isOddLot(): Boolean = this == ODD

        /** An iceberg floor goes with plain priced orders only: not with market-price, amount, odd-lot or smart types. */
        fun hidesFloor(): Boolean = marketPrice || isAmountMode() || isOddLot() || isSmartOrder()

        fun isFragmentary(): Boolean = isOddLot()

        val isNightSession: Boolean get() = this == NIGHT_LMT

        val isExtendedOnly: Boolean get() = isNightSession

        val supportsExtendedHours: Boolean get() = this == LMT || this == ELMT

        fun isTotalAmount(): Boolean = isAmountMode()

        fun isAmlBuy(): Boolean = isAmountMode()

        /** Buying power matters for types that buy with cash (not the holding's smart orders). */
        val isAssetBased: Boolean get() = kind != SMART

        /** Smart orders sell from the holding, so they are capped by the available quantity. */
        fun useAvailableQuantity(): Boolean = kind == SMART

        fun allowsBuy(): Boolean = kind == NORMAL || (kind == CONDITIONAL && code.startsWith("3"))

        fun allowsSell(): Boolean = kind != CONDITIONAL || code.startsWith("4")

        fun isBuySide(): Boolean = allowsBuy() && !allowsSell()

        /** The order type sheet lists the smart types for a smart type, else the plain ones. */
        fun dialogFilter(): Boolean = isSmartOrder()

        companion object {
            /** Unknown or empty codes give LMT. */
            @JvmStatic
            fun fromCode(code: String?): OrderType = values().firstOrNull { it.code == code } ?: LMT

            @JvmStatic
            fun fromType(type: String?): OrderType = fromCode(type)

            /** The trigger of a conditional order given as a ratio, e.g. "Price up to +5% x 100 (HKD)". */
            @JvmStatic
            fun buildRatioText(code: String?, ratio: String?, quantity: String?, currency: String?): String =
                "${triggerLabel(code)} ${if (code == "2") "-" else "+"}$ratio% x $quantity ($currency)"

            @JvmStatic
            fun buildQuantityText(code: String?, quantity: String?, currency: String?): String =
                "${triggerLabel(code)} $quantity $currency"

            private fun triggerLabel(code: String?): String = ResourceUtils.getString(
                when (code) {
                    "2" -> R.string.price_down_to
                    "13" -> R.string.current_stop_price
                    else -> R.string.price_up_to
                },
            )
        }
    }

    /** One entry of the order type list of a market. */
    class OrderTypeItem(val orderType: OrderType, private val defaultType: Boolean) {
        val type: String get() = orderType.type

        fun isDefaultType(): Boolean = defaultType

        fun getName(): String = orderType.getName()
    }

    /**
     * The types offered for the market: night limit only with a night session, odd lot and
     * at-auction not for the daily margin account, nothing but limit types in extended hours.
     */
    @JvmStatic
    fun orderTypes(market: String?, extendedHours: Boolean, dailyMargin: Boolean, nightSession: Boolean): List<OrderType> =
        OrderType.values().filter {
            it.isIn(market) && !it.isSmartOrder() &&
                (it != OrderType.NIGHT_LMT || nightSession) &&
                (!dailyMargin || (it != OrderType.ODD && it != OrderType.AL)) &&
                (!extendedHours || it == OrderType.LMT || it == OrderType.ELMT)
        }

    /** The market's smart and conditional types. */
    @JvmStatic
    fun smartOrderTypes(market: String?): List<OrderType> =
        OrderType.values().filter { it.isSmartOrder() && it.isIn(market) }

    /** Enhanced limit in hk, limit elsewhere. */
    @JvmStatic
    fun defaultOrderType(market: String?, extendedHours: Boolean, dailyMargin: Boolean, nightSession: Boolean): OrderType {
        val types = orderTypes(market, extendedHours, dailyMargin, nightSession)
        return types.firstOrNull { it == OrderType.ELMT } ?: types.firstOrNull { it == OrderType.LMT } ?: OrderType.LMT
    }

    @JvmStatic
    fun getDefaultOrderType(market: String?, extendedHours: Boolean, dailyMargin: Boolean, nightSession: Boolean): OrderType =
        defaultOrderType(market, extendedHours, dailyMargin, nightSession)

    /** The market's types for the action (0 trade, 1 buy, 2 sell), the market default marked. */
    @JvmStatic
    fun getDataWithStockMarket(
        market: String?,
        actionType: Int,
        extendedHours: Boolean,
        dailyMargin: Boolean,
        nightSession: Boolean,
    ): List<OrderTypeItem> {
        val default = defaultOrderType(market, extendedHours, dailyMargin, nightSession)
        return orderTypes(market, extendedHours, dailyMargin, nightSession)
            .filter { actionType != 2 || it != OrderType.AMO }
            .map { OrderTypeItem(it, it == default) }
    }
}
