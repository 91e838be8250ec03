/*
 * Shows CompareStock rows in a RecyclerView without a layout file: each Holder builds a horizontal
 * LinearLayout of three weighted TextViews. setDataList replaces the rows and rebinds all of them.
 * onBindViewHolder highlights the first match of keyword in the name and in the code text. A tap
 * hands the row's current position and item to the listener from setOnItemClickListener.
 */
package com.fentalor.stock.module.quote.kcompare

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.compare.CompareStock
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/**
 * Rows of the K-line compare screen (search results or the selection): name with the keyword
 * highlighted, code.market, and a mark on selected stocks. A tap reports (position, CompareStock).
 */
class KSearchAdapter(private val context: Context) : RecyclerView.Adapter<KSearchAdapter.Holder>() {
    /**
     * Setting this alone rebinds nothing; the new keyword shows only when rows bind again, for
     * example after setDataList.
     */
    var keyword: String? = null
    private var dataList: List<CompareStock> = emptyList()
    private var onItemClick: ((Int, Any) -> Unit)? = null

    fun setDataList(list: List<CompareStock>) {
        // Copies the caller's list, so later changes to that list do not reach the adapter until
        // the next call.
        dataList = ArrayList(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int, Any) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LinearLayout(context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = dataList[position]
        val stock = item.stock
        // Falls back to the code when the stock has no name.
        holder.name.text = highlight(stock.name ?: stock.code)
        holder.code.text = highlight(stock.code.uppercase() + "." + stock.market.uppercase())
        holder.mark.text = if (item.selected) "✓" else "+"
        holder.itemView.setOnClickListener {
            // The position is read at tap time, because rows may have moved since they were bound;
            // a row that is being removed gives NO_POSITION and reports nothing.
            val p = holder.bindingAdapterPosition
            if (p != RecyclerView.NO_POSITION) onItemClick?.invoke(p, dataList[p])
        }
    }

    private fun highlight(text: String): CharSequence {
        val key = keyword
        // Matching ignores case and takes only the first hit. For example, keyword "ten" in
        // "Tencent" gives start 0, so characters 0 to 3 are coloured. A null or empty keyword
        // skips the search.
        val start = if (key.isNullOrEmpty()) -1 else text.indexOf(key, ignoreCase = true)
        if (start < 0) return text
        return SpannableString(text).apply {
            // key cannot be null here, because start is 0 or more only when a non-empty keyword
            // matched.
            setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.colorPrimary)), start, start + key!!.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    class Holder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        /**
         * With width 0 and weights 2, 1 and 0.3, the three cells split the row's width in that
         * ratio.
         */
        val name: TextView = cell(row, 2f, Gravity.START)
        val code: TextView = cell(row, 1f, Gravity.START)
        val mark: TextView = cell(row, 0.3f, Gravity.END)

        init {
            // Turns 10dp into pixels. At density 3.0 this gives 30px on every side.
            val pad = (10 * row.resources.displayMetrics.density).toInt()
            row.setPadding(pad, pad, pad, pad)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        private fun cell(row: LinearLayout, weight: Float, gravity: Int): TextView =
            TextView(row.context).also {
                it.gravity = gravity
                row.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight))
            }
    }
}
