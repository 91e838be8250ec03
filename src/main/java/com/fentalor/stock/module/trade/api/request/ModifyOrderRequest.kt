package com.fentalor.stock.module.trade.api.request

/** Changes an open order's price and quantity. */
class ModifyOrderRequest {
    var orderId: String? = null
    var entrustPrice: Double? = null
    var entrustQty: Double? = null
}
