package com.fentalor.stock.module.quote.market.bean

import com.yx.quote.domainmodel.model.quote.QuoteInfo

/** Second-level ETF category chip, under the first-level category it belongs to. */
data class EtfItemBean(val etfCategoryName: String?, val etfCategoryCode: String?, val quoteInfo: QuoteInfo) {
    val etfName: String? get() = quoteInfo.stock?.name
    val etfCode: String? get() = quoteInfo.stock?.code
}
