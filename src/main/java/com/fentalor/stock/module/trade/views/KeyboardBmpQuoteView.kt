package com.fentalor.stock.module.trade.views

import android.content.Context
import android.widget.LinearLayout
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

/** Keyboard panel of the latest price, marked BMP for a snapshot quote; a tap puts the price in. */
class KeyboardBmpQuoteView(context: Context, private val callback: KeyboardSupport.Callback) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
    }

    fun setData(price: String, bmp: Boolean) {
        removeAllViews()
        val label = ResourceUtils.getString(if (bmp) R.string.trade_views_bmp_latest else R.string.trade_sub_price_latest)
        addView(KeyboardSupport.cell(context, label, price, callback))
    }
}
