package com.fentalor.stock.module.quote.api.request

/** The recent trading days of a market; settleDays is the settlement lag shown with them (2 for HK). */
data class TradeDayRequest(val market: String, val settleDays: Int)
