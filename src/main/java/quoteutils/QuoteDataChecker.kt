package quoteutils

import com.yx.quote.domainmodel.model.Stock

/** Checks on quote data before it is shown. */
object QuoteDataChecker {
    /** True when there is no stock to quote: none given, or one without a code. */
    @JvmStatic
    fun isEmptyQuote(stock: Stock?): Boolean = stock == null || stock.code.isNullOrEmpty()
}
