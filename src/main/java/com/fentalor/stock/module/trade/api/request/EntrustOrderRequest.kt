package com.fentalor.stock.module.trade.api.request

/** A new order as the trade server takes it (qty/amount, price, type, side, validity, condition and smart parts). */
class EntrustOrderRequest {
    var market: String? = null
    var symbol: String? = null
    var entrustSide: String? = null
    var entrustProp: String? = null
    var entrustQty: String? = null
    var entrustPrice: Double? = null
    var entrustAmount: String? = null
    var estimateAmount: String? = null
    var orderValidity: String? = null
    var orderExpiryDate: String? = null
    var tradePeriod: String? = null
    var shortSell: String? = null
    var allowOrderLot: Boolean? = null
    var icebergMaxFloor: String? = null
    var conditionType: String? = null
    var conditionPrice: Double? = null
    var stopSurplusPrice: Double? = null
    var stopLossPrice: Double? = null
    var trailingPriceSpread: String? = null
    var smartTriggerPriceType: Int? = null
    var smartTriggerPrice: String? = null
    var smartEntrustPriceType: String? = null
    var smartOrderId: String? = null
    var marketPrice: String? = null
    var orderId: String? = null
}
