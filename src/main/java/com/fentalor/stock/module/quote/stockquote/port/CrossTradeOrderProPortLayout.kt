/*
 * Fills the portrait crosshair float panel with the values of the chart node under the crosshair.
 * There are two TableLayouts: a K-line table and a time-sharing table. Each setter shows its own
 * table and hides the other. Rows are addressed by index, and setValue writes text and an optional
 * color into the second child of a row. Row visibility then depends on the stock's market and
 * type. Each override calls super first and relies on mStock, priceBase and mIsNotMinK from the
 * base class, stopping if no stock is set.
 */
package com.fentalor.stock.module.quote.stockquote.port

import android.content.Context
import android.util.AttributeSet
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutTradeOrderProCrossPortDataBinding
import com.fentalor.stock.module.quote.stockquote.views.BaseCrossFloatLayout
import com.fentalor.stock.module.quote.view.kline_chart.KlineNode
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingNode
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.StockAppUtils
import com.fentalor.stock.utils.setVisible
import com.fentalor.stock.utils.setVisibleNoAnim
import com.yx.basic.utils.Utils
import quoteformat.ColorUtils2

class CrossTradeOrderProPortLayout : BaseCrossFloatLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId(): Int = R.layout.layout_trade_order_pro_cross_port_data
    /**
     * Binds to this view's existing children instead of inflating a new layout, so the row indexes
     * used below must match the order of the rows in that layout.
     */
    private val binding by lazy { LayoutTradeOrderProCrossPortDataBinding.bind(this) }

    override fun setCrossKlineData(node: KlineNode, pos: Int) {
        super.setCrossKlineData(node, pos)
        // By this point super has already run, so without a stock only the base-class update
        // happens.
        val stock = mStock ?: return

        binding.layoutTimeHandicap.setVisible(false)

        binding.layoutKlineHandicap.apply {
            setVisible(true)
            // Price rows are colored by their difference from prevClose; for example, close 10.5
            // against prevClose 10.0 gives +0.5 and the rising color, while 9.8 gives -0.2 and the
            // falling color.
            setValue(
                getTableRow(this, 0),
                Utils.reBuildNumWithoutZero(priceBase, node.closePrice),
                StockAppUtils.getPriceColorForValue(node.closePrice - node.prevClose)
            )
            setValue(
                getTableRow(this, 1),
                Utils.reBuildNumWithoutZero(priceBase, node.openPrice),
                StockAppUtils.getPriceColorForValue(node.openPrice - node.prevClose)
            )
            setValue(
                getTableRow(this, 2),
                Utils.reBuildNumWidthSign(priceBase, node.change),
                StockAppUtils.getPriceColorForValue(node.change)
            )
            setValue(
                getTableRow(this, 3),
                Utils.reBuildNumWithoutZero(priceBase, node.highPrice),
                StockAppUtils.getPriceColorForValue(node.highPrice - node.prevClose)
            )
            setValue(
                getTableRow(this, 4),
                Utils.reBuildNumWithoutZero(priceBase, node.lowPrice),
                StockAppUtils.getPriceColorForValue(node.lowPrice - node.prevClose)
            )
            // The volume unit suffix is option_unit for US options, nothing for crypto coins, and
            // stock_unit for everything else.
            setValue(
                getTableRow(this, 5),
                ColorUtils2.formatNumWithUnitKeep2Decimal(node.volume) + if (stock.isUSStockOpt()) {
                    ResourceUtils.getString(R.string.option_unit)
                } else if (stock.isCryptosCoin()) {
                    ""
                } else {
                    ResourceUtils.getString(R.string.stock_unit)
                }
            )

            // No color argument is given, so the default -1 leaves the row's current text color
            // unchanged.
            setValue(getTableRow(this, 6), ColorUtils2.formatNumWithUnitKeep2Decimal(node.amount))
            // The change rate always uses 2 decimals, whatever priceBase is.
            setValue(
                getTableRow(this, 7),
                Utils.reBuildNumWidthSign(2, node.changeRate) + "%",
                StockAppUtils.getPriceColorForValue(node.changeRate)
            )
            // The amplitude row is shown only for crypto coins, but its value is written in every
            // case.
            getTableRow(this, 8).setVisible(stock.isCryptosCoin())
            setValue(getTableRow(this, 8), Utils.reBuildNum(2, node.amplitude) + "%")
            // Rows 9 and 10 are hidden again on every call because the STM branch below shows
            // them. Without this, they would stay shown, with stale values, for later stocks.
            getTableRow(this, 9).setVisible(false)
            getTableRow(this, 10).setVisible(false)

            // For US stocks the amount row is shown only for indexes; for HK stocks the volume row
            // is shown only for indexes.
            if (stock.isUSStock()) {
                getTableRow(this, 6).setVisible(stock.isIndex())
            }
            if (stock.isHKStock()) {
                getTableRow(this, 5).setVisible(stock.isIndex())
            }
            // Only applies to STM stocks on non-minute K-lines: rows 9 and 10 are shown with hand
            // count and turnover rate.
            if (stock.isStmStock() && mIsNotMinK) {
                //周月枚举显示成交笔数和换手率
                getTableRow(this, 9).setVisible(true)
                getTableRow(this, 10).setVisible(true)
                //成交笔数 改成 张数
                setValue(
                    getTableRow(this, 9),
                    ResourceUtils.getString(
                        R.string.unit_amount,
                        ColorUtils2.formatNumWithUnitKeep2Decimal(node.handCount)
                    )
                )
                setValue(
                    getTableRow(this, 10),
                    ColorUtils2.formatNumWithUnitKeep2Decimal(node.turnoverRate)
                )
            }
        }
    }

    /**
     * Throws if the child at index i is missing or is not a TableRow.
     */
    private fun getTableRow(table: TableLayout, i: Int) = table.getChildAt(i) as TableRow

    /**
     * 股票价格数值     row 与 tableLayout 视图个数对应
     */
    private fun setValue(tb: TableRow, value: String?, color: Int = -1) {
        (tb.getChildAt(1) as TextView).apply {
            text = value
            // -1 means "keep the existing color", so the earlier color stays on rows updated
            // without a color.
            if (color != -1) setTextColor(color)
        }
    }

    override fun setCrossTimeSharingData(node: TimeSharingNode, pos: Int) {
        super.setCrossTimeSharingData(node, pos)
        val stock = mStock ?: return
        // Only one table is visible at a time; the K-line table is hidden whenever time-sharing
        // data arrives.
        binding.layoutTimeHandicap.setVisibleNoAnim(true)
        binding.layoutKlineHandicap.setVisible(false)
        val mHk = stock.isHKStock()
        val mUs = stock.isUSStock()
        val mIsFund = stock.isFundStock()
        binding.layoutTimeHandicap.run {
            // The price, change and change-rate rows all take one color, derived from node.change;
            // the average price row is left uncolored.
            val color = StockAppUtils.getPriceColorForValue(node.change)
            setValue(
                getTableRow(this, 0), Utils.reBuildNumWithoutZero(priceBase, node.price), color
            )
            setValue(getTableRow(this, 1), Utils.reBuildNum(priceBase, node.avgPrice))
            setValue(getTableRow(this, 2), Utils.reBuildNumWidthSign(priceBase, node.change), color)
            setValue(
                getTableRow(this, 3), Utils.reBuildNumWidthSign(2, node.changeRate) + "%", color
            )
            setValue(
                getTableRow(this, 4),
                ColorUtils2.formatNumWithUnitKeep2Decimal(node.volume)
                        + if (stock.isUSStockOpt()) ResourceUtils.getString(R.string.option_unit) else if (stock.isCryptosCoin()) "" else ResourceUtils.getString(
                    R.string.stock_unit
                )
            )
            setValue(getTableRow(this, 5), ColorUtils2.formatNumWithUnitKeep2Decimal(node.amount))
            // For US stocks, amount is shown only for indexes; for US funds, the volume row is
            // shown only when node.volume is exactly 0.0.
            if (mUs) {
                getTableRow(this, 5).setVisible(stock.isIndex())
                if (mIsFund) {
                    getTableRow(this, 4).setVisible(node.volume == 0.0)
                }
            }
            // Runs after the US block and controls volume-row visibility for HK stocks: the row is
            // shown only for indexes.
            if (mHk) {
                getTableRow(this, 4).setVisible(stock.isIndex())
            }
        }
    }

}
