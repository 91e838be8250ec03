package com.fentalor.stock.module.quote.view.kline_chart

/** One K-line bar: prices, the previous close it is measured against, and the bar's trading figures. */
class KlineNode {
    var openPrice: Double = 0.0
    var closePrice: Double = 0.0
    var highPrice: Double = 0.0
    var lowPrice: Double = 0.0
    var prevClose: Double = 0.0
    var volume: Double = 0.0
    var amount: Double = 0.0
    var handCount: Double = 0.0
    var turnoverRate: Double = 0.0

    val change: Double get() = closePrice - prevClose

    /** Change in percent of the previous close; 0 without one. */
    val changeRate: Double get() = if (prevClose == 0.0) 0.0 else change / prevClose * 100

    /** High-low range in percent of the previous close; 0 without one. */
    val amplitude: Double get() = if (prevClose == 0.0) 0.0 else (highPrice - lowPrice) / prevClose * 100
}
