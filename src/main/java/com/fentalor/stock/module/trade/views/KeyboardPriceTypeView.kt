package com.fentalor.stock.module.trade.views

import android.content.Context
import android.widget.LinearLayout
import quoteutil.QuoteHelper

/** Keyboard panel of price shortcuts (latest, bid 1, ask 1); a tap puts that price in. */
class KeyboardPriceTypeView(context: Context, private val callback: KeyboardSupport.Callback) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
    }

    fun setData(items: List<QuoteHelper.PriceItem>) {
        removeAllViews()
        items.forEach { addView(KeyboardSupport.cell(context, it.label, it.price, callback)) }
    }
}
