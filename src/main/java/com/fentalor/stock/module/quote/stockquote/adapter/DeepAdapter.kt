/*
 * Shows an order book as a RecyclerView, one row per level with the bid and ask side by side. The
 * owner sets dataList, gear and the visibility flags, and each of these redraws all rows.
 * updateClose and updatePosition hold the reference price and the best bid and ask, which bind
 * reads for colour and bold type. Each Holder builds its four equal-width cells in code, and bind
 * fills one side of a row at a time.
 */
package com.fentalor.stock.module.quote.stockquote.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mod.DeepOrderBook
import mod.DeepOrderItem
import quoteformat.ColorUtils2

/**
 * Rows of the depth book: bid price and size | ask price and size, the first [gear] levels. Prices
 * are coloured against the reference close, the best bid and ask are bold, and each size cell's
 * background is the level's colour.
 */
class DeepAdapter(private val context: Context) : RecyclerView.Adapter<DeepAdapter.Holder>() {
    /** Reports a tapped price (e.g. to fill an order). */
    interface Callback {
        fun onPriceClick(price: Double)
    }

    /**
     * The size that gives a cell full opacity; a value of 0 or less leaves every size cell opaque.
     */
    var maxValue = 0.0
    var gear = 10
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var dataList: List<DeepOrderBook> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var priceVisible = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var sizeVisible = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Row height in pixels for new holders; 0 or less makes rows wrap their content.
     */
    var itemHeight = 0
    var callback: Callback? = null
    /**
     * When false, or when the level has no price, price cells get no click listener at all.
     */
    var callbackEnabled = false
    private var close = 0.0
    /**
     * NaN until updatePosition is called, and NaN never equals a price, so no cell is bold before
     * that.
     */
    private var bestBid = Double.NaN
    private var bestAsk = Double.NaN

    /** The reference price the rows' prices are coloured against; anim redraws at once. */
    fun updateClose(close: Double, anim: Boolean) {
        if (this.close != close) {
            this.close = close
            // Without anim the new close is kept, but rows keep their old colours until they are
            // bound again.
            if (anim) notifyDataSetChanged()
        }
    }

    fun updatePosition(bid: Double, ask: Double, anim: Boolean) {
        // A NaN bid or ask counts as changed on every call, since NaN never equals itself.
        if (bestBid != bid || bestAsk != ask) {
            bestBid = bid
            bestAsk = ask
            if (anim) notifyDataSetChanged()
        }
    }

    /**
     * Shows at most gear levels: with gear 10 and 6 levels, 6 rows.
     */
    override fun getItemCount(): Int = minOf(gear, dataList.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LinearLayout(context), itemHeight)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = dataList[position]
        bind(row.bid, bestBid, holder.bidPrice, holder.bidSize)
        bind(row.ask, bestAsk, holder.askPrice, holder.askSize)
    }

    private fun bind(item: DeepOrderItem?, best: Double, price: TextView, size: TextView) {
        price.visibility = if (priceVisible) View.VISIBLE else View.GONE
        size.visibility = if (sizeVisible) View.VISIBLE else View.GONE
        price.text = item?.priceText ?: "--"
        size.text = item?.sizeText ?: "--"
        val p = item?.price
        // Grey when the level has no price or no close is set yet; otherwise ColorUtils2 picks the
        // colour from the price minus close, e.g. 10.2 against 10.0 passes 0.2.
        price.setTextColor(if (p == null || close == 0.0) 0xFF999999.toInt() else ColorUtils2.getChangeColor(p - close))
        price.typeface = if (p != null && p == best) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        size.setBackgroundColor(item?.priceBgColor ?: 0)
        // Opacity scales from 0.4 to 1 with size: a size of 50 against a maxValue of 100 gives 0.4
        // + 0.3 = 0.7.
        size.alpha = if (maxValue > 0 && item?.size != null) (0.4 + 0.6 * item.size / maxValue).toFloat() else 1f
        // The listener is cleared when not wanted, so a recycled row does not keep one from an
        // earlier bind; callback is read at tap time.
        price.setOnClickListener(if (callbackEnabled && p != null) View.OnClickListener { callback?.onPriceClick(p) } else null)
    }

    class Holder(row: LinearLayout, height: Int) : RecyclerView.ViewHolder(row) {
        /**
         * Property initialisers run in order, so the cells are added left to right as bid price,
         * bid size, ask price, ask size.
         */
        val bidPrice: TextView = cell(row)
        val bidSize: TextView = cell(row)
        val askPrice: TextView = cell(row)
        val askSize: TextView = cell(row)

        init {
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT)
            row.gravity = Gravity.CENTER_VERTICAL
        }

        private fun cell(row: LinearLayout): TextView = TextView(row.context).also {
            it.gravity = Gravity.CENTER
            row.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
