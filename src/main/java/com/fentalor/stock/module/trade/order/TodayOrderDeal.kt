package com.fentalor.stock.module.trade.order

/** A fill of today's orders: the stock, the side ("B"/"S"), the filled quantity, its average price and the order time. */
class TodayOrderDeal(
    val orderId: String,
    val market: String,
    val symbol: String,
    val name: String?,
    val side: String,
    val quantity: Double,
    val price: Double,
    val time: String,
)
