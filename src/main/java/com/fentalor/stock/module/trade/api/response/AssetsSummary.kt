package com.fentalor.stock.module.trade.api.response

/** Cash and holdings of the logged-in account in one currency. */
class AssetsSummary {
    var currency: String = ""
    var totalAssets: Double = 0.0
    var cashBalance: Double = 0.0
    var withdrawBalance: Double = 0.0
    var marketValue: Double = 0.0
    var holdings: List<Holding> = emptyList()

    class Holding {
        var market: String = ""
        var symbol: String = ""
        var name: String = ""
        var quantity: Double = 0.0
        var availableQuantity: Double = 0.0
        var costPrice: Double = 0.0
        var lastPrice: Double = 0.0
        var marketValue: Double = 0.0
        var profit: Double = 0.0
    }
}
