/*
 * Backs a scrolling list of marginable stocks. The row count is the full result size, but only a
 * window of rows holds loaded StockItems. updateData sets the window's start, the total and the
 * window's items together. getItemData turns a list position into a window index, and
 * Holder.onBind fills a row from that item, or with placeholders when the position lies outside
 * the window.
 */
package com.fentalor.stock.module.quote.market.margin.adapter

import android.content.Context
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockItem
import com.fentalor.stock.databinding.MarginStockListItemBinding
import com.fentalor.stock.views.hvscroll.HVSRecyclerAdapter
import com.fentalor.stock.views.hvscroll.HVSRecyclerViewHolder
import quoteformat.ColorUtils2

/**
 * Marginable-stock rows: totalCount rows, of which only the loaded window starting at fromIndex
 * carries data ("--" elsewhere). Rows are marked delayed when the quote level is 0.
 */
class MarginStockAdapter(context: Context, list: List<StockItem>?) :
    HVSRecyclerAdapter<StockItem>(context, list, R.layout.margin_stock_list_item, R.id.scroll_layout) {

    private var fromIndex = 0
    private var totalCount = 0
    private var quotePermission = 0

    /** The loaded window. */
    val datas: List<StockItem> get() = dataList ?: emptyList()

    /**
     * Only binds read this level, so changing it leaves rows already on screen as they were.
     */
    fun setQuotePermission(level: Int) {
        quotePermission = level
    }

    fun updateData(fromIndex: Int, totalCount: Int, list: List<StockItem>) {
        this.fromIndex = fromIndex
        this.totalCount = totalCount
        setDataList(list)
    }

    /**
     * Maps a list position into the window. With fromIndex 40 and 20 items, position 45 gives item
     * 5, while positions 10 and 70 give indexes -5 and 30 and so null, which binds as a
     * placeholder row.
     */
    fun getStockItem(position: Int): StockItem? = datas.getOrNull(position - fromIndex)

    override fun getItemData(position: Int): StockItem? = getStockItem(position)

    /**
     * The row count is the server's total, not the window size, so the list scrolls over rows that
     * are not yet loaded.
     */
    override fun getItemCount() = totalCount

    override fun createItemHolder(view: View, viewType: Int): HVSRecyclerViewHolder = Holder(view)

    private inner class Holder(view: View) : HVSRecyclerViewHolder(view) {
        private val b = MarginStockListItemBinding.bind(view)

        override fun onBind(position: Int, item: Any?) {
            super.onBind(position, item)
            val stock = item as? StockItem
            val texts = listOf(b.nowTv, b.rocTv, b.changeTv, b.tvMarginRatio, b.volumeTv, b.amountTv,
                b.turnoverRateTv, b.peRatioTv, b.ampTv, b.marketValueTv, b.volumeRatioTv)
            // A recycled row may still show the previous stock, so a placeholder bind resets every
            // text, the delay mark and the three price colours.
            if (stock == null) {
                b.stockNameTv.text = "--"
                b.stockCodeTv.text = "--"
                b.tvDelay.visibility = View.GONE
                texts.forEach { it.text = "--" }
                val color = ColorUtils2.getColorForValue(0.0)
                listOf(b.nowTv, b.rocTv, b.changeTv).forEach { it.setTextColor(color) }
                return
            }
            b.stockNameTv.text = stock.name
            // Joins the code and the upper-cased market: code "00700" with market "hk" shows as
            // "00700.HK".
            b.stockCodeTv.text = "${stock.code}.${stock.market.uppercase()}"
            b.tvDelay.visibility = if (quotePermission == 0) View.VISIBLE else View.GONE
            b.nowTv.text = stock.priceText
            b.rocTv.text = stock.rocText
            b.changeTv.text = stock.changeText
            listOf(b.nowTv, b.rocTv, b.changeTv).forEach { it.setTextColor(stock.color) }
            // Only a positive ratio is shown, cut to a whole number: 45.8 gives "45%", while 0 or
            // a missing value gives "--".
            b.tvMarginRatio.text = stock.quoteInfo.quote_data?.margin_ratio?.takeIf { it > 0 }?.let { "${it.toInt()}%" } ?: "--"
            b.volumeTv.text = stock.volumeText
            b.amountTv.text = stock.amountText
            b.turnoverRateTv.text = stock.turnoverRateText
            b.peRatioTv.text = stock.peRatioText
            b.ampTv.text = stock.ampText
            b.marketValueTv.text = stock.marketValueText
            b.volumeRatioTv.text = stock.volumeRatioText
        }
    }
}
