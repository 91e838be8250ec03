/*
 * Generic popup list that shows one text row per option and tracks one selected option. setItems
 * builds the rows and must run before select or a tap can have any effect. refreshRows then
 * colours each row by matching its index to the same index in items, which holds because rows are
 * only ever built from items. Selection is found with ==, so option types that override equals,
 * like PriceTypeView.FromType, match by value.
 */
package com.fentalor.stock.module.trade.views

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.utils.UIUtil

/** Drop-down list of order options; a tap marks the option, closes the list and calls back (position, option). */
open class OrderOptionPopupWindow<T : OrderOptionPopupWindow.Option>(private val context: Context) : PopupWindow(context) {

    interface Option {
        fun getLabel(): String
    }

    private val items = ArrayList<T>()
    private var selected: T? = null
    private var callback: ((Int, T) -> Unit)? = null
    private val list = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(ResourceUtils.getColor(R.color.main_tab_bar_bg))
    }

    init {
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable with outside touch on, so a touch outside the popup closes it.
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setItems(options: List<T>) {
        items.clear()
        items.addAll(options)
        // Keeps the mark only if an equal option is still in the new list.
        if (selected !in items) selected = null
        list.removeAllViews()
        items.forEachIndexed { position, item ->
            val row = TextView(context)
            row.text = item.getLabel()
            row.gravity = Gravity.CENTER_VERTICAL
            val pad = UIUtil.dip2px(12f)
            row.setPadding(pad, pad, pad, pad)
            // The position is the index captured when the row was built. The mark is set and the
            // popup closed before the callback runs.
            row.setOnClickListener {
                select(item)
                dismiss()
                callback?.invoke(position, item)
            }
            list.addView(row)
        }
        refreshRows()
    }

    /**
     * Returns the live backing list, which the next setItems clears and refills.
     */
    fun getOptions(): List<T> = items

    fun getItemCount(): Int = items.size

    /** Marks the option equal to the given one; null or an unknown option clears the mark. */
    fun select(option: T?) {
        selected = items.firstOrNull { it == option }
        refreshRows()
    }

    fun setCallback(callback: (position: Int, option: T) -> Unit) {
        this.callback = callback
    }

    private fun refreshRows() {
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i) as TextView
            row.isSelected = items[i] == selected
            row.setTextColor(
                ResourceUtils.getColor(if (row.isSelected) R.color.textColorPrimary else R.color.dark_second_text_color)
            )
        }
    }
}
