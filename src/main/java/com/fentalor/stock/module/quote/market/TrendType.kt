package com.fentalor.stock.module.quote.market

import com.fentalor.stock.R

/** The derivative kind a trend-signal list shows; derivatives is its code on the server and in DerivativeItemView. */
enum class TrendType(val derivatives: Int, val titleRes: Int) {
    WARRANT(1, R.string.market_warrant),
    CBBC(2, R.string.cbbc),
}
