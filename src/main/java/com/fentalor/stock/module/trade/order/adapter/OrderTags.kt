package com.fentalor.stock.module.trade.order.adapter

import android.widget.TextView
import com.fentalor.stock.R

/** Tags of an order row's trade-type text: US option, odd lot and night trading orders. */
fun markUsOption(textView: TextView) = mark(textView, R.string.trade_hold_tag_option)

fun markOdd(textView: TextView) = mark(textView, R.string.trade_hold_tag_odd)

fun markNt(textView: TextView) = mark(textView, R.string.trade_hold_tag_nt)

private fun mark(textView: TextView, tag: Int) {
    textView.setCompoundDrawables(null, null, null, null)
    textView.text = textView.context.getString(R.string.trade_hold_tag_format, textView.text, textView.context.getString(tag))
}
