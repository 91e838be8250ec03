/*
 * Lists the filter options in a drop-down built on DropDownPopup, with its own adapter over the
 * same options list. Each Option carries its own selected flag, so the list's state lives in the
 * caller's objects and nowhere else. A row tap updates those flags, redraws the list, reports the
 * new choice and closes the popup.
 */
package com.fentalor.stock.module.trade.hold

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.trade.views.DropDownPopup
import com.fentalor.stock.utils.ResourceUtils

/**
 * Drop-down of statement filter options; the selected one is highlighted. Picking another option
 * moves the selection to it and reports it; picking the selected one just closes the list.
 */
class SettleOptionPopup(
    context: Context,
    private val options: List<Option>,
    private val onSelected: (Option) -> Unit
) : DropDownPopup(context) {

    class Option(val text: String, val value: Int, var selected: Boolean)

    init {
        /**
         * The options are passed to the base popup first, and then its adapter is replaced with
         * the one below, which draws the rows.
         */
        setData(options)
        mRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notice_pop, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun getItemCount(): Int = options.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val option = options[position]
                val name = holder.itemView.findViewById<TextView>(R.id.notice_name_tv)
                name.text = option.text
                // Color is the only mark of the selection; the selected row uses the primary
                // color.
                name.setTextColor(ResourceUtils.getColor(if (option.selected) R.color.colorPrimary else R.color.dark_second_text_color))
                holder.itemView.setOnClickListener {
                    if (!option.selected) {
                        // The match is by identity, so exactly the tapped object ends up selected.
                        // Example: with A selected, a tap on B clears A, sets B, redraws both rows
                        // and reports B.
                        options.forEach { it.selected = it === option }
                        notifyDataSetChanged()
                        onSelected(option)
                    }
                    // Every tap closes the list, whether or not the choice changed.
                    dismiss()
                }
            }
        }
    }
}
