package com.fentalor.stock.module.quote.api.request

/** One page of the Stock Connect turnover rank of a trade day (yyyyMMddHHmmssSSS number, 0 for the latest). */
data class RankByTurnOverRequest(
    val isNorth: Boolean,
    val market: String,
    val tradeDate: Long,
    val offset: Int,
    val size: Int,
)
