package tradeutil

import com.yx.quote.domainmodel.model.quote.QuoteInfo

/** The latest price of a quote: the overnight price while it is the active one, else the day's; null when none. */
fun getLatestPrice(quoteInfo: QuoteInfo?): Double? {
    if (quoteInfo == null) return null
    val simple = quoteInfo.simple_quote
    if (quoteInfo.isSimpleQuoteHours && simple != null && simple.now > 0) return simple.now
    return quoteInfo.quote_data?.now?.takeIf { it > 0 }
}

fun QuoteInfo?.latestPrice(): Double? = getLatestPrice(this)

/** The best ask (ask 1) of the quote's order book; null without one. */
fun QuoteInfo?.askPrice(): Double? = this?.position_quote?.position_list?.firstOrNull()?.ask_price?.takeIf { it > 0 }

/** The best bid (bid 1) of the quote's order book; null without one. */
fun QuoteInfo?.bidPrice(): Double? = this?.position_quote?.position_list?.firstOrNull()?.bid_price?.takeIf { it > 0 }
