/*
 * Binds each HoldInfo to a stock_hold_record_item row through the inner Holder. Page-level
 * switches (masking, row count, today-profit and loan visibility) are plain fields read on every
 * bind. A change to them shows only on rows that bind afterwards.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.StockHoldRecordItemBinding
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.utils.NumberFormatUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder

/**
 * Rows of the holdings table (stock_hold_record_item): name and code, market value, cost, today's and
 * holding profit, loan and shares of the market value. A tap on a row runs onMore (opens the account).
 * landscape and selected belong to the landscape table, which this portrait table does not offer.
 */
class StockHoldAdapter(
    context: Context,
    @Suppress("UNUSED_PARAMETER") landscape: Boolean,
    data: List<AssetsResponse.HoldInfo>,
    @Suppress("UNUSED_PARAMETER") selected: Int,
    private val onMore: Runnable,
) : HVSRecyclerAdapter<Any>(context, data, R.layout.stock_hold_record_item, R.id.scroll_layout) {
    /**
     * When true, every amount and percent shows "***", while the name, code and cost price stay
     * visible.
     */
    private var hideMode = false
    private var holdCount = 0
    private var showTodayProfit = true
    /** The loan cell shows only where the header shows its loan column (StockHoldRecordLayout's isShowMargin). */
    var showLoan = false

    fun setHideMode(hide: Boolean) {
        hideMode = hide
    }

    fun setHoldCount(count: Int) {
        holdCount = count
    }

    fun setShowTodayProfit(show: Boolean) {
        showTodayProfit = show
    }

    override fun createItemHolder(view: View, viewType: Int): HVSRecyclerViewHolder = Holder(view)

    private inner class Holder(view: View) : HVSRecyclerViewHolder(view) {
        private val binding = StockHoldRecordItemBinding.bind(view)

        override fun onBind(position: Int, item: Any?) {
            super.onBind(position, item)
            // The list may hold only HoldInfo, because any other item fails this cast.
            val hold = item as AssetsResponse.HoldInfo
            // Worked example: with hideMode off, null gives "--" and a value is formatted to 2
            // decimals; the percent helper does the same and adds "%".
            fun amount(v: Double?) = if (hideMode) "***" else if (v == null) "--" else NumberFormatUtil.formatAmount(v, 2)
            fun percent(v: Double?) = if (hideMode) "***" else if (v == null) "--" else NumberFormatUtil.format(v, 2) + "%"
            binding.nameText.text = hold.symbolName
            binding.codeText.text = hold.symbol
            binding.marketValueText.text = amount(hold.absMarketValueLocal)
            binding.nowText.text = if (hold.costPrice == null) "--" else NumberFormatUtil.formatPrice(hold.costPrice)
            binding.profitText.text = amount(hold.todayProfitLocal)
            binding.todayProfitLayout.visibility = if (showTodayProfit) View.VISIBLE else View.GONE
            binding.holdProfitValueText.text = amount(hold.holdingBalance)
            // The colour follows the sign of holdingBalance even in hide mode. A null balance
            // counts as 0, so it gets the default colour while the text shows "--".
            val profit = hold.holdingBalance ?: 0.0
            binding.holdProfitValueText.setTextColor(ResourceUtils.getColor(
                if (profit > 0) R.color.trade_hold_buy else if (profit < 0) R.color.trade_hold_sell else R.color.textColorDefault))
            binding.loanAmountText.text = amount(hold.loanAmountLocal)
            binding.loanLayout.visibility = if (showLoan) View.VISIBLE else View.GONE
            binding.assetPercentText.text = percent(hold.marketValuePercentLocal)
            binding.marketValuePercentTotalText.text = percent(hold.marketValuePercentByTotalLocal)
            // Only the row at position holdCount - 1 drops its divider; with holdCount 0 that
            // position is -1, so every row keeps its divider.
            binding.lineView.visibility = if (position == holdCount - 1) View.GONE else View.VISIBLE
            // Every row runs the same onMore, whatever its position.
            itemView.setOnClickListener { onMore.run() }
        }
    }
}
