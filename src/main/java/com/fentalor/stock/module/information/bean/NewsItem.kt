package com.fentalor.stock.module.information.bean

import com.google.gson.annotations.SerializedName
import com.yx.quote.domainmodel.model.Stock

/** A recommended news row: title, source, banner image, creation time and its first related stock's quote. */
class NewsItem {
    @SerializedName("title")
    var titleForLang: String? = null
    var source: String? = null
    @SerializedName("banner_url")
    var bannerUrl: String? = null
    /** "yyyy-MM-dd HH:mm:ss" */
    @SerializedName("created_time")
    var createdTime: String? = null
    @SerializedName("related_stocks")
    var relatedStocksList: List<RelatedStock>? = null
    /** The change text and value, filled from the live quote. */
    var stockChg: String? = null
    var stockChgValue: Double = 0.0

    class RelatedStock {
        var market: String? = null
        var code: String? = null
        var name: String? = null
    }

    val stockName: String?
        get() = relatedStocksList?.firstOrNull()?.name

    val stock: Stock?
        get() = relatedStocksList?.firstOrNull()?.let { Stock.newStock(it.market, it.code, it.name) }
}
