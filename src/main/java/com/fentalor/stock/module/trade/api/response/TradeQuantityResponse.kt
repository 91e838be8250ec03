package com.fentalor.stock.module.trade.api.response

/** How much of a stock the account can buy or sell at a price (requestPrice), and what it holds. */
class TradeQuantityResponse {
    var maxBuyQty: Double = 0.0
    var maxSellQty: Double = 0.0
    var cashQty: Double = 0.0
    var purchasePower: Double = 0.0
    var totalCashAvail: Double = 0.0
    var requestPrice: Double = 0.0
    var holdQty: Double = 0.0
    var shortSellQty: Double = 0.0
    var shortCloseQty: Double = 0.0
    var shortPurchasePower: Double = 0.0
}
