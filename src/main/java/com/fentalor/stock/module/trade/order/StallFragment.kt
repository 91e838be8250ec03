/*
 * Holds the current stock and its order-book levels, refilled by updateQuote and cleared by
 * updateStock when the stock id changes. The SlimAdapter binds each Level. On every bind it reads
 * the parent fragment's price box to mark a bid or ask equal to it, and a tap on a price writes
 * that price back into the box. onPriceChanged rebinds so the marks follow typing. showLevels
 * switches between the list and the empty text. It does nothing until initBaseView has found the
 * views.
 */
package com.fentalor.stock.module.trade.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.utils.NumberFormatUtil
import com.fentalor.stock.views.TradeInputViewV3
import com.fentalor.stock.views.recycler.SlimAdapter
import com.yx.basic.base.BaseFragment
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/**
 * The stall (order book) tab of the order page: one row per level with the bid and ask price and
 * volume. Tapping a price puts it into the order form's price box; the level at the price typed
 * there is marked.
 */
class StallFragment : BaseFragment() {

    /**
     * index is zero-based in the quote's list; the row shows it plus one.
     */
    private class Level(val index: Int, val position: QuoteInfo.Position)

    private var stock: Stock? = null
    /**
     * The adapter is attached to this very list. Changes reach the screen by clearing or refilling
     * it in place and then notifying the adapter.
     */
    private val levels = mutableListOf<Level>()
    private var list: RecyclerView? = null
    private var emptyView: TextView? = null
    private val adapter: SlimAdapter = SlimAdapter.create()
        .register(R.layout.trade_sub_item_stall, Level::class.java) { level, injector ->
            val p = level.position
            // Read on every bind. Text that does not parse gives null, and then nothing is marked.
            // The match is exact double equality: "10.50" parses to 10.5 and marks a level whose
            // price is 10.5.
            val orderPrice = orderPriceInput()?.text?.toDoubleOrNull()
            injector.text(R.id.trade_sub_stall_level, (level.index + 1).toString())
                .text(R.id.trade_sub_stall_bid_price, price(p.bid_price))
                .text(R.id.trade_sub_stall_bid_volume, volume(p.bid_volume, p.bid_price))
                .text(R.id.trade_sub_stall_ask_price, price(p.ask_price))
                .text(R.id.trade_sub_stall_ask_volume, volume(p.ask_volume, p.ask_price))
                .selected(R.id.trade_sub_stall_bid_price, orderPrice != null && orderPrice == p.bid_price)
                .selected(R.id.trade_sub_stall_ask_price, orderPrice != null && orderPrice == p.ask_price)
                .clicked(R.id.trade_sub_stall_bid_price) { fillOrderPrice(p.bid_price) }
                .clicked(R.id.trade_sub_stall_ask_price) { fillOrderPrice(p.ask_price) }
        }

    override fun getLayoutId(): Int = R.layout.trade_sub_fragment_list

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        emptyView = view.findViewById<TextView>(R.id.trade_sub_empty).apply { setText(R.string.trade_sub_stall_empty) }
        list = view.findViewById<RecyclerView>(R.id.trade_sub_list).also {
            it.layoutManager = LinearLayoutManager(it.context)
            // updateData gets the shared levels list, so later updates only need
            // notifyDataSetChanged.
            adapter.attachTo(it).updateData(levels)
        }
        // newInstance already sets the field. The arguments fill it only when the fragment was
        // recreated and the field came back null.
        if (stock == null) stock = arguments?.getParcelable(KEY_STOCK)
        showLevels()
    }

    /** Another stock on the order page: its levels come with its next quote. */
    fun updateStock(stock: Stock) {
        // The same id keeps the current levels. A different id, or the first stock when none is
        // stored, clears them until a quote for the new stock arrives.
        if (this.stock?.id != stock.id) {
            levels.clear()
            showLevels()
        }
        this.stock = stock
    }

    fun updateQuote(quoteInfo: QuoteInfo?) {
        // Quotes for another stock are dropped. While no stock is known, any non-null quote is
        // accepted.
        if (quoteInfo == null || (stock != null && quoteInfo.stockId != stock?.id)) return
        levels.clear()
        // A null position_quote or position_list leaves levels empty, so the empty text shows.
        quoteInfo.position_quote?.position_list?.forEachIndexed { i, p -> levels.add(Level(i, p)) }
        showLevels()
    }

    /** The order price changed: the marks follow it. */
    fun onPriceChanged() {
        if (list != null) adapter.notifyDataSetChanged()
    }

    private fun showLevels() {
        // Before initBaseView, list is null and this returns early; initBaseView calls showLevels
        // itself once the views exist.
        val recycler = list ?: return
        adapter.notifyDataSetChanged()
        recycler.visibility = if (levels.isEmpty()) View.GONE else View.VISIBLE
        emptyView?.visibility = if (levels.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Looks for the price box by id in the parent fragment's view. It is null when there is no
     * parent or the parent has no view yet, and then no mark is set and taps do nothing.
     */
    private fun orderPriceInput(): TradeInputViewV3? =
        parentFragment?.view?.findViewById(R.id.et_price)

    private fun fillOrderPrice(price: Double) {
        // A price of zero or below stands for an empty level and is not written into the box.
        if (price > 0) orderPriceInput()?.setText(NumberFormatUtil.formatPrice(price))
    }

    /**
     * Zero or negative prices show as "--".
     */
    private fun price(value: Double) = if (value > 0) NumberFormatUtil.formatPrice(value) else "--"

    /**
     * The dash depends on the same side's price, not on the volume: a level with price 0 shows
     * "--" whatever its volume.
     */
    private fun volume(value: Long, price: Double) = if (price > 0) NumberFormatUtil.formatAmount(value.toDouble(), 0) else "--"

    companion object {
        private const val KEY_STOCK = "key_stock"

        @JvmStatic
        fun newInstance(stock: Stock): StallFragment = StallFragment().apply {
            // Both are set: the field for immediate use, the Bundle for recreation.
            arguments = Bundle().apply { putParcelable(KEY_STOCK, stock) }
            this.stock = stock
        }
    }
}
