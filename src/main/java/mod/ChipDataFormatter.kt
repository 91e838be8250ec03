/*
 * Turns chip-distribution figures, a quote's index breadth counts and its history prices into
 * display texts, with EMPTY wherever a value is missing or not positive. isAvailable and isTall
 * both rest on StockSupportUtil.isChipSupported, so the chip panel and its tall layout follow the
 * same rule. Cost texts take their decimals from each row's price_base. Quote prices fall back to
 * 3 decimals.
 */
package mod

import com.yx.quote.conduct.common.DomainModelDataUtil
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.ChipDistributionData

/** Texts of the chip-distribution panel and the breadth/history rows of the key-data panel. */
object ChipDataFormatter {
    private const val EMPTY = DomainModelDataUtil.EMPTY

    @JvmStatic
    fun isUsIndex(stock: Stock?): Boolean = StockSupportUtil.isUsIndex(stock)

    /** The chip panel is shown for stocks whose chip distribution is computed. */
    @JvmStatic
    fun isAvailable(quoteInfo: QuoteInfo?): Boolean = StockSupportUtil.isChipSupported(quoteInfo?.stock)

    /** The chip area needs the tall layout when it shows a distribution. */
    @JvmStatic
    fun isTall(quoteInfo: QuoteInfo?): Boolean = isAvailable(quoteInfo)

    /** The merged (by price) depth book serves US stocks. */
    @JvmStatic
    fun isMergeEligible(quoteInfo: QuoteInfo?): Boolean = quoteInfo?.stock?.isUSStock == true

    /**
     * The false flag asks formatPercent for the form without a plus sign, with two decimals.
     */
    @JvmStatic
    fun formatProfitRatio(data: ChipDistributionData.ListData): String =
        DomainModelDataUtil.formatPercent(data.profit_ratio, 2, false)

    /**
     * A non-positive average cost shows EMPTY instead of a zero price.
     */
    @JvmStatic
    fun formatAverageCost(data: ChipDistributionData.ListData): String =
        if (data.avg_cost <= 0) EMPTY else DomainModelDataUtil.format(data.avg_cost, data.price_base)

    @JvmStatic
    fun formatCostRange90(data: ChipDistributionData.ListData): String = range(data, data.cost90_low, data.cost90_high)

    @JvmStatic
    fun formatCostRange70(data: ChipDistributionData.ListData): String = range(data, data.cost70_low, data.cost70_high)

    /**
     * Both ends must be positive, otherwise the whole range shows EMPTY rather than half a range;
     * both ends use the row's price_base and are joined with "-".
     */
    private fun range(data: ChipDistributionData.ListData, low: Double, high: Double): String =
        if (low <= 0 || high <= 0) EMPTY
        else DomainModelDataUtil.format(low, data.price_base) + "-" + DomainModelDataUtil.format(high, data.price_base)

    /**
     * A null quote, quote_data, indexData or count gives EMPTY, while a count of 0 still prints
     * "0".
     */
    @JvmStatic
    fun upCount(quoteInfo: QuoteInfo?): String = quoteInfo?.quote_data?.indexData?.rise_num?.toString() ?: EMPTY

    @JvmStatic
    fun downCount(quoteInfo: QuoteInfo?): String = quoteInfo?.quote_data?.indexData?.fall_num?.toString() ?: EMPTY

    @JvmStatic
    fun drawCount(quoteInfo: QuoteInfo?): String = quoteInfo?.quote_data?.indexData?.draw_num?.toString() ?: EMPTY

    @JvmStatic
    fun historyHigh(quoteInfo: QuoteInfo?): String = price(quoteInfo, quoteInfo?.quote_data?.history_high)

    @JvmStatic
    fun historyLow(quoteInfo: QuoteInfo?): String = price(quoteInfo, quoteInfo?.quote_data?.history_low)

    @JvmStatic
    fun averagePrice(quoteInfo: QuoteInfo?): String = price(quoteInfo, quoteInfo?.quote_data?.avg_price)

    /**
     * Null or non-positive values give EMPTY. A missing quote or quote_data already makes value
     * null, so the fallback of 3 applies only when price_base itself is null.
     */
    private fun price(quoteInfo: QuoteInfo?, value: Double?): String =
        if (value == null || value <= 0) EMPTY else DomainModelDataUtil.format(value, quoteInfo?.quote_data?.price_base ?: 3)
}
