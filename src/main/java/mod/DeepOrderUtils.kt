/*
 * Turns depth rows into the texts and colors a depth view shows for each bid and ask side. The
 * text and color getters read one optional DeepOrderBook row. When the row or side is missing,
 * they fall back to an empty string or a resource color. The two background functions walk a
 * DeepOrderQuoteData list so that consecutive rows sharing a price share one palette color.
 */
package mod

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.StockAppUtils
import com.yx.basic.utils.Utils
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData
import quoteformat.ColorUtils2

object DeepOrderUtils {

/**
 * A null price gives an empty string; otherwise the price goes to Utils.reBuildNumWithoutZero with
 * zero as the digit argument.
 */
fun formatPriceNoTrailingZero(price: Double?): String =
    if (price != null) Utils.reBuildNumWithoutZero(0, price) else ""

fun formatPriceWithDigits(price: Double?, digitNum: Int): String =
    if (price != null) Utils.reBuildNumWithoutZero(digitNum, price) else ""


fun formatNumberWithUnit(size: Double?): String =
    if (size != null) ColorUtils2.formatWithUnit(size) else ""

fun getBidPriceText(recBean: DeepOrderBook?) =
    recBean?.bid?.priceText ?: ""

fun getAskPriceText(recBean: DeepOrderBook?) =
    recBean?.ask?.priceText ?: ""

/**
 * Passes the bid price minus the latest price to getPriceColorForValue; a missing row, bid or
 * price passes 0.0. For example, a bid of 10.5 against a latest price of 10.2 passes about 0.3.
 */
fun getBidPriceOffset(recBean: DeepOrderBook?, latestPrice: Double) =
    StockAppUtils.getPriceColorForValue(
        recBean?.bid?.price?.minus(latestPrice) ?: 0.0
    )

fun getAskPriceOffset(recBean: DeepOrderBook?, latestPrice: Double) =
    StockAppUtils.getPriceColorForValue(
        recBean?.ask?.price?.minus(latestPrice) ?: 0.0
    )

fun getBidSizeText(recBean: DeepOrderBook?) =
    recBean?.bid?.sizeText ?: ""

fun getAskSizeText(recBean: DeepOrderBook?) =
    recBean?.ask?.sizeText ?: ""

/**
 * Gives the deep_arca string whenever a bid item exists, whatever its fields hold.
 */
fun getBidArcaText(recBean: DeepOrderBook?) =
    recBean?.bid?.let {
        ResourceUtils.getString(R.string.deep_arca)
    } ?: ""

fun getAskArcaText(recBean: DeepOrderBook?) =
    recBean?.ask?.let {
        ResourceUtils.getString(R.string.deep_arca)
    } ?: ""

/**
 * With isColor, the bid item's own priceBgColor is used; without it, or with no bid item, the
 * deep_bid_color resource is used.
 */
fun getBidColor(recBean: DeepOrderBook?, isColor: Boolean) =
    recBean?.bid?.let {
        if (isColor) {
            it.priceBgColor
        } else {
            ResourceUtils.getResColor(R.color.deep_bid_color)
        }
    } ?: ResourceUtils.getResColor(R.color.deep_bid_color)

fun getAskColor(recBean: DeepOrderBook?, isColor: Boolean) =
    recBean?.ask?.let {
        if (isColor) {
            it.priceBgColor
        } else {
            ResourceUtils.getResColor(R.color.deep_ask_color)
        }
    } ?: ResourceUtils.getResColor(R.color.deep_ask_color)


/**
 * 当前档买价等于 price，且下一档买价不等于 price
 */
fun isBidLevelStart(recBean: DeepOrderBook?, price: Double, position: Int, list: List<DeepOrderBook>) =
    list.getOrNull(position + 1)?.bid?.price != price && recBean?.bid?.price == price


/**
 * 当前档卖价等于 price，且下一档卖价不等于 price
 */
fun isAskLevelStart(recBean: DeepOrderBook?, price: Double, position: Int, list: List<DeepOrderBook>) =
    list.getOrNull(position + 1)?.ask?.price != price && recBean?.ask?.price == price



/**
 * 卖方背景色生成，返回颜色及其颜色下标
 */
fun getAskBackground(
    data: DeepOrderQuoteData.DeepOrderData?,
    position: Int,
    dataList: List<DeepOrderQuoteData.DeepOrderData>,
    colors: IntArray,
    derivativeColorIdx: Int? = null
): Pair<Int, Int> {
    val _dataList = dataList
    val _colors = colors
    // Row 0, an empty palette or an empty list gives the first palette color at index 0, or
    // deep_ask_color if the palette is empty; this also ends the recursion below.
    if (position == 0 || _colors.isEmpty() || _dataList.isEmpty()) return (
        _colors.getOrNull(0) ?: ResourceUtils.getResColor(R.color.deep_ask_color)) to
        0

    // A row with no ask side gets a transparent color, but it still reports an index.
    val ask = _dataList.getOrNull(position)?.ask ?: return ResourceUtils.getResColor(R.color.transparent) to
        (derivativeColorIdx ?: (position % _colors.size))


    // This holds the previous row's ask, which the price comparison needs.
    val preBid = _dataList.getOrNull(position - 1)?.ask

    // A row repeating the previous ask price shares that row's color. With derivativeColorIdx, the
    // index steps back by one; without it, the call recurses to the previous row. With three
    // colors and prices 10, 11, 11, 12, the rows get indices 0, 1, 1, 0.
    return if (ask.price == preBid?.price) {
        derivativeColorIdx?.let { idx ->
            val colorIdx = idx - 1
            val color: Int =
                if (colorIdx in 0.._colors.lastIndex) _colors[colorIdx] else ResourceUtils.getResColor(R.color.deep_ask_color)
            color to colorIdx
        } ?: getAskBackground(data, position - 1, _dataList, _colors)
    } else {
        // A negative derivativeColorIdx stays negative after the modulo, fails the range check and
        // falls back to deep_ask_color.
        val colorIdx = (derivativeColorIdx ?: position) % _colors.size
        val color: Int =
            if (colorIdx in 0.._colors.lastIndex) _colors[colorIdx] else ResourceUtils.getResColor(R.color.deep_ask_color)
        color to colorIdx
    }
}

/**
 * 买方背景色生成，返回颜色及其颜色下标
 */

fun getBidBackground(
    data: DeepOrderQuoteData.DeepOrderData?,
    position: Int,
    dataList: List<DeepOrderQuoteData.DeepOrderData>,
    colors: IntArray,
    derivativeColorIdx: Int? = null
): Pair<Int, Int> {
    val _dataList = dataList
    val _colors = colors
    if (position == 0 || _colors.isEmpty() || _dataList.isEmpty()) return (
        _colors.getOrNull(0) ?: ResourceUtils.getResColor(R.color.deep_bid_color)) to
        0
    val bid = _dataList.getOrNull(position)?.bid ?: return ResourceUtils.getResColor(R.color.transparent) to
        (derivativeColorIdx ?: (position % _colors.size))
    val preBid = _dataList.getOrNull(position - 1)?.bid
    // This follows the same rule as the ask side, comparing this row's bid price with the previous
    // row's.
    return if (bid.price == preBid?.price) {
        derivativeColorIdx?.let { idx ->
            val colorIdx = idx - 1
            val color: Int =
                if (colorIdx in 0.._colors.lastIndex) _colors[colorIdx] else ResourceUtils.getResColor(R.color.deep_bid_color)
            color to colorIdx
        } ?: getBidBackground(data, position - 1, _dataList, _colors)
    } else {
        val colorIdx = (derivativeColorIdx ?: position) % _colors.size
        val color: Int =
            if (colorIdx in 0.._colors.lastIndex) _colors[colorIdx] else ResourceUtils.getResColor(R.color.deep_bid_color)
        color to colorIdx
    }
}
}
