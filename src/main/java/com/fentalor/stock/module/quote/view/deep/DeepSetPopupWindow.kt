/*
 * Rebuilds one check box per DeepSetItem on each setData. A toggle writes the new state into that
 * same item object, then passes the item and its index to the listener.
 */
package com.fentalor.stock.module.quote.view.deep

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import com.fentalor.stock.module.quote.stockquote.views.PopupWindowBase

/** The depth book's display settings as check boxes; a toggle flips the item and reports (position, item). */
class DeepSetPopupWindow(context: Context, private val listener: (Int, DeepSetItem) -> Unit) : PopupWindowBase(context) {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        contentView = list
    }

    override fun setData(data: List<*>) {
        list.removeAllViews()
        // Entries that are not DeepSetItem are skipped, so the index counts DeepSetItems only.
        data.filterIsInstance<DeepSetItem>().forEachIndexed { index, item ->
            list.addView(CheckBox(context).apply {
                text = item.name
                // The state is set before the listener is attached, so building the box reports
                // nothing.
                isChecked = item.checked
                setOnCheckedChangeListener { _, checked ->
                    item.checked = checked
                    listener(index, item)
                }
            })
        }
    }
}
