/*
 * Binds OptionStrikePair rows into the call/strike/put layout and forwards a tap on either side to
 * the call or put callback with the row's adapter position. Rows live in an inner ArrayList
 * subclass whose addAll, clear and replaceAll call notifyDataSetChanged, so callers edit data
 * through dataList(). The price given to updateCurrentPrice decides which side of each row is
 * tinted. It takes effect on the next bind, and a bind carrying any payload re-tints only.
 */
package com.fentalor.stock.module.option.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import model.OptionStrikePair

/**
 * The T-shaped chain: call on the left, strike in the middle, put on the right. Strikes in the money
 * for the current underlying price get a tinted side. Rows are held in [dataList], which refreshes
 * the list on every change.
 */
class OptionChainAllListAdapter : RecyclerView.Adapter<OptionChainAllListAdapter.Holder>() {
    private val rows = RowList()
    /**
     * 0 means no price yet, in which case neither side is tinted.
     */
    private var currentPrice = 0.0
    private var onCallClick: (Int) -> Unit = {}
    private var onPutClick: (Int) -> Unit = {}

    fun dataList(): RowList = rows

    fun setOnItemClickListeners(call: (Int) -> Unit, put: (Int) -> Unit) {
        onCallClick = call
        onPutClick = put
    }

    fun updateCurrentPrice(price: Double) {
        currentPrice = price
    }

    /** Index of the last strike at or below the price; null when there are no rows. */
    fun findPricePosition(price: Double): Int? {
        if (rows.isEmpty()) return null
        // Null rows are skipped. The result is the highest index whose strike is at or below the
        // price, staying 0 if there is none. For example, strikes 100, 110, 120 give 1 for price
        // 115 and 0 for price 95.
        var position = 0
        for (i in rows.indices) {
            if ((rows[i]?.strikePrice ?: continue) <= price) position = i
        }
        return position
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_option_all_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position] ?: return
        holder.callPrice.text = row.call.formatPrice()
        holder.callPrice.setTextColor(row.call.priceColor)
        holder.callRoc.text = row.call.formatRoc()
        holder.callRoc.setTextColor(row.call.priceColor)
        holder.strike.text = row.call.formatStrike()
        holder.putPrice.text = row.put.formatPrice()
        holder.putPrice.setTextColor(row.put.priceColor)
        holder.putRoc.text = row.put.formatRoc()
        holder.putRoc.setTextColor(row.put.priceColor)
        // The position is read at click time, so the callback gets the row's current position even
        // if rows shifted since this bind.
        holder.call.setOnClickListener { onCallClick(holder.bindingAdapterPosition) }
        holder.put.setOnClickListener { onPutClick(holder.bindingAdapterPosition) }
        bindMoneyness(holder, row)
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        val row = rows.getOrNull(position)
        // Any payload means a re-tint only. No payload, or no row at that position, falls back to
        // the full bind.
        if (payloads.isEmpty() || row == null) {
            onBindViewHolder(holder, position)
        } else {
            bindMoneyness(holder, row)
        }
    }

    private fun bindMoneyness(holder: Holder, row: OptionStrikePair) {
        val inMoney = ResourceUtils.getColor(R.color.dividerColor)
        val plain = ResourceUtils.getColor(R.color.colorForeground)
        // The call side is tinted when the strike is below the price, and the put side when it is
        // above. At price 105, strike 100 tints its call and strike 110 its put; a strike equal to
        // the price tints neither.
        holder.call.setBackgroundColor(if (currentPrice > 0 && row.strikePrice < currentPrice) inMoney else plain)
        holder.put.setBackgroundColor(if (currentPrice > 0 && row.strikePrice > currentPrice) inMoney else plain)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val call: View = itemView.findViewById(R.id.layout_call)
        val put: View = itemView.findViewById(R.id.layout_put)
        val callPrice: TextView = itemView.findViewById(R.id.tv_call_price)
        val callRoc: TextView = itemView.findViewById(R.id.tv_call_roc)
        val strike: TextView = itemView.findViewById(R.id.tv_strike_price)
        val putPrice: TextView = itemView.findViewById(R.id.tv_put_price)
        val putRoc: TextView = itemView.findViewById(R.id.tv_put_roc)
    }

    /** The rows; every change refreshes the list. */
    inner class RowList : ArrayList<OptionStrikePair?>() {
        override fun addAll(elements: Collection<OptionStrikePair?>): Boolean =
            super.addAll(elements).also { notifyDataSetChanged() }

        override fun clear() {
            super.clear()
            notifyDataSetChanged()
        }

        fun replaceAll(items: List<OptionStrikePair>) {
            // Calling super skips this class's own clear and addAll, so the swap notifies once
            // instead of three times.
            super.clear()
            super.addAll(items)
            notifyDataSetChanged()
        }
    }
}
