package com.fentalor.stock.module.trade.api.response

/** The id and status of a placed, modified or cancelled order. */
class EntrustOrderResponse {
    var orderId: String = ""
    var status: Int = 0
    var statusName: String = ""
}
