package com.fentalor.stock.module.trade.api.response

/** How much of a stock the account can buy or sell at a price. */
class TradeQuantityResponse {
    var maxBuyQty: Double = 0.0
    var maxSellQty: Double = 0.0
    var cashBuyQty: Double = 0.0
    var purchasePower: Double = 0.0
}
