package com.fentalor.stock.module.quote.api.bean

/** A recommended new listing: company, code and its exchange (AccountUtils market number). */
data class RecommendNewStock(
    val companyName: String? = null,
    val secuCode: String? = null,
    val exchangeId: Int = 0,
)
