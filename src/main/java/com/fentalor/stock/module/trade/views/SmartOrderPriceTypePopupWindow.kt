package com.fentalor.stock.module.trade.views

import android.content.Context
import com.fentalor.stock.module.trade.views.SmartOrderOptions.SmartOrderOption

/** Drop-down of a smart order's entrust price types for the market set. */
class SmartOrderPriceTypePopupWindow(context: Context) : OrderOptionPopupWindow<SmartOrderOption>(context) {

    private var market: String? = null

    fun setMarket(market: String?) {
        if (market == this.market && getItemCount() > 0) return
        this.market = market
        setItems(SmartOrderOptions.getOptions(market))
    }

    /** Every market has a price type (limit at least), the default that each order carries. */
    fun isMarketSupported(market: String?): Boolean = !SmartOrderOptions.getOptions(market).isEmpty()
}
