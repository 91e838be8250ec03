package tradeutil

import com.yx.basic.common.SingleManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import quoteutil.QuoteHelper

/** Order-page rules that depend on the user and the quote. */
object TradeHelper {

    /** An order is held back while the user has no trade login; the page then asks for it first. */
    @JvmStatic
    fun interceptsOrder(): Boolean = !SingleManager.getUserInfo().isTradeLogin

    /** HK quotes are paid per request (BMP snapshots) for this user, so the keyboard shows the snapshot price. */
    @JvmStatic
    fun showsBmpQuote(): Boolean = SingleManager.getFeatureStrategy().isPayPreTimes

    /** The price shortcuts of the price keyboard (latest, bid 1, ask 1). */
    @JvmStatic
    fun getPriceTypes(stock: Stock, quoteInfo: QuoteInfo?): List<QuoteHelper.PriceItem> = QuoteHelper.keyboardData(stock, quoteInfo)
}
