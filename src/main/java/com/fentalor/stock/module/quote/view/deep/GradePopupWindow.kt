/*
 * Lists each Int gear as a padded row and marks the current one with a check. A tap stores the
 * gear, calls the listener and closes the popup. It then rebuilds the rows from the same list, so
 * the mark has moved for the next showing.
 */
package com.fentalor.stock.module.quote.view.deep

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.module.quote.stockquote.views.PopupWindowBase

/** Picks how many levels (gear) the depth book shows; the current one is marked, a pick reports (popup, gear) and closes. */
class GradePopupWindow(context: Context, private var selected: Int, private val listener: (GradePopupWindow, Int) -> Unit) :
    PopupWindowBase(context) {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        contentView = list
    }

    override fun setData(data: List<*>) {
        list.removeAllViews()
        val pad = (10 * context.resources.displayMetrics.density).toInt()
        // Entries that are not Int are skipped.
        data.filterIsInstance<Int>().forEach { gear ->
            list.addView(TextView(context).apply {
                text = if (gear == selected) "✓ $gear" else "$gear"
                setPadding(pad * 2, pad, pad * 2, pad)
                setOnClickListener {
                    selected = gear
                    // The listener gets the popup while it is still showing, before dismiss.
                    listener(this@GradePopupWindow, gear)
                    dismiss()
                    setData(data)
                }
            })
        }
    }
}
