/*
 * Binds the statement-language rows, one per entry in items. A tap reports only the row position,
 * so the caller maps it back to a language.
 */
package com.fentalor.stock.module.trade.hold.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/** Statement-language rows; the row whose text is the current language is highlighted. */
class LanguageAdapter(
    private val context: Context,
    private val currentText: String?,
    private val items: Array<CharSequence>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.text_tv)
        val dividerView: View = view.findViewById(R.id.divider_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.language_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Rows are matched on their string form; a null currentText matches no row, so nothing is
        // highlighted.
        val selected = currentText == items[position].toString()
        holder.titleView.setTextColor(
            ResourceUtils.getColor(if (selected) R.color.textColorPrimary else R.color.dark_default_text_color)
        )
        holder.titleView.text = items[position]
        // The listener sits on the title text, so only a tap on the text reports the row.
        holder.titleView.setOnClickListener { onItemClick(position) }
        // The divider is hidden on the last row only, so nothing is drawn under the final entry.
        holder.dividerView.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
    }
}
