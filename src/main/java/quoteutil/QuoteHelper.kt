package quoteutil

import android.app.Activity
import com.fentalor.stock.R
import com.fentalor.stock.utils.NumberFormatUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.YXDialog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import tradeutil.askPrice
import tradeutil.bidPrice
import tradeutil.latestPrice
import java.math.BigDecimal

/** Quote figures the order form works with. */
object QuoteHelper {

    /** The top of the order book. */
    class BidAsk(val bidPrice: BigDecimal, val askPrice: BigDecimal)

    /** One price shortcut of the price keyboard: its label and the price text it puts in. */
    class PriceItem(val label: String, val price: String)

    /** Bid 1 and ask 1 of the quote, or null while either side of the book is empty. */
    @JvmStatic
    fun bidAsk(quoteInfo: QuoteInfo): BidAsk? {
        val bid = quoteInfo.bidPrice() ?: return null
        val ask = quoteInfo.askPrice() ?: return null
        return BidAsk(BigDecimal.valueOf(bid), BigDecimal.valueOf(ask))
    }

    /** The latest, bid 1 and ask 1 prices of the stock's quote, those it has; none for another stock's quote. */
    @JvmStatic
    fun keyboardData(stock: Stock, quoteInfo: QuoteInfo?): List<PriceItem> {
        if (quoteInfo == null || quoteInfo.stockId != stock.id) return emptyList()
        val items = ArrayList<PriceItem>(3)
        quoteInfo.latestPrice()?.let { items.add(PriceItem(label(R.string.trade_sub_price_latest), NumberFormatUtil.formatPrice(it))) }
        quoteInfo.bidPrice()?.let { items.add(PriceItem(label(R.string.trade_sub_price_bid1), NumberFormatUtil.formatPrice(it))) }
        quoteInfo.askPrice()?.let { items.add(PriceItem(label(R.string.trade_sub_price_ask1), NumberFormatUtil.formatPrice(it))) }
        return items
    }

    /** Asks once more before a buy or sell order is placed; confirming runs onConfirm. */
    @JvmStatic
    fun showConfirm(activity: Activity, entrustSide: String, onConfirm: () -> Unit) {
        val message = if ("S".equals(entrustSide, ignoreCase = true)) R.string.trade_sub_side_confirm_sell else R.string.trade_sub_side_confirm_buy
        YXDialog.newBuilder(activity)
            .message(activity.getString(message))
            .cancelText(activity.getString(R.string.cancel))
            .confirmText(activity.getString(if ("S".equals(entrustSide, ignoreCase = true)) R.string.confirm_sell else R.string.confirm_buy))
            .confirmListener { onConfirm() }
            .show()
    }

    private fun label(res: Int): String = ResourceUtils.getString(res)
}

/** The number of decimals of a step: 0.001 gives 3, 1.0 gives 0. */
fun decimalPlaces(step: Double): Int = BigDecimal.valueOf(step).stripTrailingZeros().scale().coerceAtLeast(0)
