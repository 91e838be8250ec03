package com.fentalor.stock.module.quote.view.ts_chart

/** One minute of a time-sharing chart: price, average price, the previous close, volume and amount. */
class TimeSharingNode {
    var price: Double = 0.0
    var avgPrice: Double = 0.0
    var prevClose: Double = 0.0
    var volume: Double = 0.0
    var amount: Double = 0.0

    val change: Double get() = price - prevClose

    /** Change in percent of the previous close; 0 without one. */
    val changeRate: Double get() = if (prevClose == 0.0) 0.0 else change / prevClose * 100
}
