package com.fentalor.stock.module.trade.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.order.item.MoreItem

/** The divider row above the finished orders (today_final_title). */
class FinalStateDividerHolder(view: View) : RecyclerView.ViewHolder(view)

/** The sort header (item_today_order_title_layout): tapping sortButton cycles the name order shown by icon. */
class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = view.findViewById(R.id.iv_sort)
    val sortButton: View = view.findViewById(R.id.layout_sort)
}

/** The "show more" row (layout_account_more). */
class MoreOrderHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: MoreItem) {
        itemView.setOnClickListener { item.onClick() }
    }
}

/** The row shown when there are no open orders (today_order_nofinal_empty_item). */
class EmptyHolder(view: View) : RecyclerView.ViewHolder(view) {
    val containerView: View = view.findViewById(R.id.layout_container)
    val tips: TextView = view.findViewById(R.id.tv_tips)
}
