/*
 * Keeps its own list of deals, which setDataList replaces as a whole, and binds each deal to one
 * trade_hold_deal_item row. Rows are inflated with the context given to the constructor, not the
 * parent's.
 */
package com.fentalor.stock.module.trade.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.order.TodayOrderDeal
import com.fentalor.stock.utils.NumberFormatUtil
import com.fentalor.stock.utils.ResourceUtils

/** Rows of today's deals (trade_hold_deal_item): name and code, side, price, quantity and time. */
class OrderDealListAdapter(private val context: Context) : RecyclerView.Adapter<OrderDealListAdapter.Holder>() {
    private val deals = ArrayList<TodayOrderDeal>()

    /**
     * A null list clears the rows. Otherwise the elements are copied into deals, so later changes
     * to the caller's list do not show until this is called again.
     */
    fun setDataList(list: List<TodayOrderDeal>?) {
        deals.clear()
        if (list != null) deals.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = deals.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.trade_hold_deal_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val deal = deals[position]
        // Any side other than "B", including "S" and unknown values, is shown with the sell text
        // and sell colour.
        val buy = deal.side == "B"
        // The symbol stands in as the name when the name is null.
        holder.name.text = deal.name ?: deal.symbol
        // The market is upper-cased after the dot: symbol "00700" and market "hk" give "00700.HK".
        holder.code.text = String.format("%s.%s", deal.symbol, deal.market.uppercase())
        holder.side.setText(if (buy) R.string.trade_hold_side_buy else R.string.trade_hold_side_sell)
        holder.side.setTextColor(ResourceUtils.getColor(if (buy) R.color.trade_hold_buy else R.color.trade_hold_sell))
        holder.price.text = NumberFormatUtil.formatPrice(deal.price)
        holder.quantity.text = NumberFormatUtil.formatQuantity(deal.quantity)
        // Drops the first 11 characters, so "yyyy-MM-dd HH:mm:ss" shows as "HH:mm:ss". A time of
        // 11 characters or fewer is shown whole.
        holder.time.text = if (deal.time.length > 11) deal.time.substring(11) else deal.time
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_deal_name)
        val code: TextView = view.findViewById(R.id.tv_deal_code)
        val side: TextView = view.findViewById(R.id.tv_deal_side)
        val price: TextView = view.findViewById(R.id.tv_deal_price)
        val quantity: TextView = view.findViewById(R.id.tv_deal_quantity)
        val time: TextView = view.findViewById(R.id.tv_deal_time)
    }
}
