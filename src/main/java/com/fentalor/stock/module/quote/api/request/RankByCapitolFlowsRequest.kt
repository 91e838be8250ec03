package com.fentalor.stock.module.quote.api.request

/**
 * One page of the Stock Connect holdings rank (north- or southbound) of a trade day
 * (yyyyMMddHHmmssSSS number, 0 for the latest), sorted by sortField.
 */
data class RankByCapitolFlowsRequest(
    val isNorth: Boolean,
    val market: String,
    val tradeDate: Long,
    val offset: Int,
    val size: Int,
    val sortField: Int,
    val descending: Boolean,
)
