package com.fentalor.stock.module.quote.market.bean

/** First-level ETF category row of the ETF page. */
data class EtfTitleBean(val market: String?, val etfName: String?, val etfCode: String?)
