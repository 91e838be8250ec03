/*
 * Gives access to an option row's views. The three value slots are looked up once at construction,
 * while each other accessor runs findViewById on every call.
 */
package com.fentalor.stock.module.option

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R

/** Views of one option row (item_option_call); valueViews are the three rotating value slots. */
class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val values = arrayOf<TextView>(
        itemView.findViewById(R.id.tv_option_value1),
        itemView.findViewById(R.id.tv_option_value2),
        itemView.findViewById(R.id.tv_option_value3)
    )

    fun titleText(): TextView = itemView.findViewById(R.id.tv_option_title)
    fun caBadge(): View = itemView.findViewById(R.id.iv_ca)
    fun openText(): TextView = itemView.findViewById(R.id.tv_option_open)
    fun nameText(): TextView = itemView.findViewById(R.id.tv_option_name)
    fun iconView(): ImageView = itemView.findViewById(R.id.iv_option_icon)
    fun rowView(): View = itemView.findViewById(R.id.layout_option_row)
    fun detailView(): View = itemView.findViewById(R.id.iv_option_detail)
    /**
     * priceText and changeText return the first and third slots of the same array valueViews
     * exposes, so all three paths reach the same views.
     */
    fun priceText(): TextView = values[0]
    fun changeText(): TextView = values[2]
    fun valueViews(): Array<TextView> = values
}
