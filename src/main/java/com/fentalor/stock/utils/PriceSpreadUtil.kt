/*
 * Trading helpers: adding a stock through the opt-stock manager, turning $Name(CODE.MKT)$ tags
 * into link spans, mapping a market to a currency code, and looking up price tick sizes. Tick
 * lookup shares the private spreadTables list. getTickSizes fills that list on first use, either
 * from JSON in SettingsStore divided down by its priceBase or from built-in tables keyed by stc.
 * The markets "us", "usoption" and HS are answered by fixed rules before any table is read.
 * linkifyStockTags passes each regex match to StockLinkMapper, parses the HTML and swaps every
 * URLSpan for a MarketAwareUrlSpan.
 */
package com.fentalor.stock.utils

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.URLSpan
import com.fentalor.stock.model.storage.sharedpreferences.SettingsStore
import com.fentalor.stock.module.trade.api.response.SpreadTableResponse
import com.fentalor.stock.module.trade.bean.PriceGap
import com.yx.basic.common.SingleManager
import com.yx.basic.model.optstock.utils.StockUtils
import com.yx.quote.domainmodel.model.Stock
import kotlin.math.pow

object PriceSpreadUtil {

    /**
     * 股票加入自选
     *
     * @param stockInfo 股票信息
     * @return true 成功加自选
     * false 添加自选失败
     */
    @JvmStatic
    fun addOptStock(stockInfo: Stock?): Boolean {
        if (stockInfo == null) {
            return false
        }
        val optStockManager = SingleManager.getOptStockManager()
        val stockIsSet = optStockManager.isOptStock(stockInfo)
        // Maps the market to the numeric code addStock takes: hk 1, us 2, hs 3, anything else 0.
        val market = when (stockInfo.getMarket()) {
            "hk" -> 1
            "us" -> 2
            "hs" -> 3
            else -> 0
        }
        // True only when the stock was not yet added and the list is not full; both failures
        // return the same false.
        return if (!stockIsSet) {
            if (SingleManager.getOptStockManager().optStockisFull()) {
                false
            } else {
                optStockManager.addStock(market, stockInfo)
                true
            }
        } else {
            false
        }
    }

    /**
     * Tick tables, one per stc; empty until getTickSizes first triggers loadSpreadTables.
     */
    private var spreadTables: MutableList<SpreadTableResponse.SpreadTabe> = mutableListOf()

    /**
     * Divides every band's from, to and value by 10^priceBase in place; with priceBase 3 a stored
     * bound of 10000 becomes 10.0.
     */
    private fun scaleSpreadTable(
        spreadTables: List<SpreadTableResponse.SpreadTabe>,
        priceBase: Int
    ) {
        val base = 10.0.pow(priceBase.toDouble())
        spreadTables.forEach { spreadTable ->
            spreadTable.getData().forEach { priceGap ->
                priceGap.setFrom(priceGap.getFrom() / base)
                priceGap.setTo(priceGap.getTo() / base)
                priceGap.setValue(priceGap.getValue() / base)
            }
        }
    }

    private fun loadSpreadTables() {
        val spreadTable = SettingsStore.getInstance().getString("key_trade_price_table_v2")
        // Stored JSON wins: its list replaces spreadTables and is then scaled. Otherwise four
        // unscaled default tables are built for stc 1, 3, 4 and 5.
        if (!TextUtils.isEmpty(spreadTable)) {
            val spreadTableResponse =
                SingleManager.getGson().fromJson(spreadTable, SpreadTableResponse::class.java)
            spreadTables = spreadTableResponse.getSpreadTabe()
            scaleSpreadTable(spreadTables, spreadTableResponse.getPriceBase())
        } else {
            val spreadTableCN = SpreadTableResponse.SpreadTabe().apply { setStc(1) }
            val dataCN = mutableListOf(
                PriceGap(0.01, 0.25, 0.001),
                PriceGap(0.25, 0.5, 0.005),
                PriceGap(0.5, 10.0, 0.01),
                PriceGap(10.0, 20.0, 0.02),
                PriceGap(20.0, 100.0, 0.05),
                PriceGap(100.0, 200.0, 0.1),
                PriceGap(200.0, 500.0, 0.2),
                PriceGap(500.0, 1000.0, 0.5),
                PriceGap(1000.0, 2000.0, 1.0),
                PriceGap(2000.0, 5000.0, 2.0),
                PriceGap(5000.0, 9995.0, 5.0)
            )
            spreadTableCN.setData(dataCN)

            val spreadTableHK = SpreadTableResponse.SpreadTabe().apply { setStc(3) }
            val dataHK = mutableListOf(
                PriceGap(0.5, 9999.95, 0.05)
            )
            spreadTableHK.setData(dataHK)

            val spreadTableUSSpread =
                SpreadTableResponse.SpreadTabe()
                    .apply { setStc(4) }
            // The stc 4 table is given the same dataCN bands as stc 1.
            spreadTableUSSpread.setData(dataCN)

            val spreadTableHS = SpreadTableResponse.SpreadTabe().apply { setStc(5) }
            val dataHS = mutableListOf(
                PriceGap(0.01, 1.0, 0.001),
                PriceGap(1.0, 5.0, 0.002),
                PriceGap(5.0, 10.0, 0.005),
                PriceGap(10.0, 20.0, 0.01),
                PriceGap(20.0, 100.0, 0.02),
                PriceGap(100.0, 200.0, 0.05),
                PriceGap(200.0, 500.0, 0.1),
                PriceGap(500.0, 1000.0, 0.2),
                PriceGap(1000.0, 2000.0, 0.5),
                PriceGap(2000.0, 9999.0, 1.0)
            )
            spreadTableHS.setData(dataHS)
            // Clears first so the defaults replace whatever the list held.
            spreadTables.clear()
            spreadTables.add(spreadTableCN)
            spreadTables.add(spreadTableHK)
            spreadTables.add(spreadTableUSSpread)
            spreadTables.add(spreadTableHS)
        }
    }

    /**
     * Null or empty input gives an empty builder. Newlines become <br /> after tag replacement so
     * they survive HTML parsing.
     */
    @JvmStatic
    fun linkifyStockTags(markDownStr: String?): SpannableStringBuilder {
        if (markDownStr.isNullOrEmpty()) {
            return SpannableStringBuilder()
        }
        // 处理$特斯拉(SH)(烽火通信.TSLA)$后的文字,处理$特斯拉(TSLA.US)$后的文字
        val markdown = markDownStr.replace(
            "\\$[^\\u3000]+?(\\([a-zA-Z]{2,8}\\)+?\\([-.+*a-zA-Z0-9]+?\\.[a-zA-Z]{2,8}\\)|\\([-.+*a-zA-Z0-9]+?\\.[a-zA-Z]{2,8}\\))\\$".toRegex(),
            StockLinkMapper
        ).replace("\n", "<br />")
        // Each URLSpan's start, end and flags are read before it is removed, so its replacement
        // covers the same range with the same flags.
        val spannable = Html.fromHtml(markdown) as SpannableStringBuilder
        val spans = spannable.getSpans(0, spannable.length, Any::class.java)
        spans.forEach { span ->
            if (span is URLSpan) {
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                val flags = spannable.getSpanFlags(span)
                spannable.removeSpan(span)
                spannable.setSpan(MarketAwareUrlSpan(span.url), start, end, flags)
            }
        }
        return spannable
    }

    /**
     * Lower-cases first, so "HK" and "hk" both give HKD; null and unlisted markets fall back to
     * CNY.
     */
    fun currencyOf(market: String?): String {
        val result = when (market?.lowercase()) {
            "hk" -> "HKD"
            "us", "usoption", "cryptohash", "cryptobn", "cryptoosl" -> "USD"
            "jp" -> "JPY"
            else -> "CNY"
        }
        return result
    }

    /**
     * Returns two ticks: the first for the band the price sits in or ends, the second for the band
     * starting at it. The two differ when the price lies exactly on a band edge.
     */
    fun getTickSizes(
        from: Double,
        stc: Int,
        market: String,
        stockInfo: Stock?
    ): DoubleArray {
        // Tables load on the first call, and again on any call while the list is still empty.
        if (spreadTables.isEmpty()) {
            loadSpreadTables() // 为空时先读取本地缓存的档位表
        }
        // US prices switch from 0.0001 to 0.01 at 1.0; exactly 1.0 gives (0.0001, 0.01). Options
        // switch from 0.01 to 0.05 at 3.0 the same way.
        val isUs = "us" == market
        if (isUs) {
            return if (from == 1.0) {
                doubleArrayOf(0.0001, 0.01)
            } else if (from < 1.0) {
                doubleArrayOf(0.0001, 0.0001)
            } else {
                doubleArrayOf(0.01, 0.01)
            }
        }

        if ("usoption" == market) {
            return if (from == 3.0) {
                doubleArrayOf(0.01, 0.05)
            } else if (from < 3.0) {
                doubleArrayOf(0.01, 0.01)
            } else {
                doubleArrayOf(0.05, 0.05)
            }
        }

        //深交所和上交所都为小数点后两位
        if (StockUtils.isHSMarket(market)) {
            // HS stocks with getType3 20102 use 0.001, other HS stocks 0.01, whatever the price.
            if (stockInfo != null && stockInfo.getType3() == 20102) {
                return doubleArrayOf(0.001, 0.001)
            }
            return doubleArrayOf(0.01, 0.01)
        }

        // Only the table with a matching stc is searched; bands are half-open [from, to).
        spreadTables.forEach {
            if (stc == it.getStc()) {
                val ints = it.getData()
                val size = ints.size
                for (i in 0 until size) {
                    if (from >= ints[i].getFrom() && from < ints[i].getTo()) {
                        return doubleArrayOf(ints[i].getValue(), ints[i].getValue())
                    }
                    // A price on a band's upper edge pairs this band's tick with the next band's,
                    // so stc 1 at 10.0 gives (0.01, 0.02). On the last band's edge both values are
                    // that band's tick.
                    if (from == ints[i].getTo()) {
                        var nextTabValue = ints[i].getValue()
                        if (i + 1 < ints.size) {
                            nextTabValue = ints[i + 1].getValue()
                        }
                        return doubleArrayOf(ints[i].getValue(), nextTabValue)
                    }
                }
                // No band matched. A price below the first band gets the smallest tick, and a
                // higher one gets a fixed top tick: stc 1 at 20000 gives (5.0, 5.0). Stc 3 always
                // falls back to 0.05.
                if (it.getStc() == 1 || it.getStc() == 4) {
                    if (from == it.getData()[0].getFrom()) {
                        return doubleArrayOf(0.001, 5.0)
                    }
                    return if (from < it.getData()[0].getFrom()) {
                        doubleArrayOf(0.001, 0.001)
                    } else {
                        doubleArrayOf(5.0, 5.0)
                    }
                } else if (it.getStc() == 3) {
                    return doubleArrayOf(0.05, 0.05)
                } else if (it.getStc() == 5) {
                    if (from == it.getData()[0].getFrom()) {
                        return doubleArrayOf(0.001, 1.0)
                    }
                    return if (from < it.getData()[0].getFrom()) {
                        doubleArrayOf(0.001, 0.001)
                    } else {
                        doubleArrayOf(1.0, 1.0)
                    }
                }
            }
        }
        // Reached for an stc with no table, or for a stored table whose stc has no fallback rule.
        return doubleArrayOf(0.001, 0.001)
    }
}
