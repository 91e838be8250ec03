package mod

import com.yx.quote.domainmodel.model.Stock

/** Which quote features a security supports. */
object StockSupportUtil {
    /** A US index (its quotes need the US index permission). */
    @JvmStatic
    fun isUsIndex(stock: Stock?): Boolean = stock != null && stock.isUSStock && stock.isIndex

    /** Chip distribution is computed for ordinary HK, US and A-share stocks. */
    @JvmStatic
    fun isChipSupported(stock: Stock?): Boolean =
        stock != null && stock.isStandStock && (stock.isHKStock || stock.isUSStock || stock.isHSStock)
}
