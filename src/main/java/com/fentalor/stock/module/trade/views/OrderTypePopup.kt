/*
 * Popup that lets the user pick the order page style from those the feature switches allow. Items
 * are fixed when the popup is built, so a switch changed later is not reflected. The selection
 * starts on the first item and is marked by identity in refreshRows. Unlike
 * OrderOptionPopupWindow, a tap marks the item and reports it but does not close the popup.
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
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.feature.FeatureSwitch
import com.yx.basic.utils.UIUtil

/**
 * Drop-down of the order page styles: simple (0), professional (1) and custom (2). Professional is
 * offered with ORDER_TRADE_PRO on, custom with TRADE_ACCOUNT_JP on.
 */
class OrderTypePopup(private val context: Context) : PopupWindow(context) {

    class TypeItem(private val type: Int, private val nameRes: Int) {
        fun getType(): Int = type

        fun getName(): String = ResourceUtils.getString(nameRes)
    }

    /**
     * Positions follow the enabled switches. With ORDER_TRADE_PRO off and TRADE_ACCOUNT_JP on,
     * custom sits at position 1 though its type is 2, so callers should read item.getType() rather
     * than the position.
     */
    private val items = buildList {
        add(TypeItem(0, R.string.trade_order_type_simple))
        if (FeatureSwitch.isEnabled(Feature.ORDER_TRADE_PRO)) add(TypeItem(1, R.string.trade_order_type_pro))
        if (FeatureSwitch.isEnabled(Feature.TRADE_ACCOUNT_JP)) add(TypeItem(2, R.string.trade_order_type_custom))
    }
    /**
     * Simple is always added first, so items[0] exists and serves as the fallback.
     */
    private var selected = items[0]
    private var callback: ((Int, TypeItem) -> Unit)? = null
    private val list = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(ResourceUtils.getColor(R.color.main_tab_bar_bg))
    }

    init {
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        items.forEachIndexed { position, item ->
            val row = TextView(context)
            row.text = item.getName()
            row.gravity = Gravity.CENTER_VERTICAL
            val pad = UIUtil.dip2px(12f)
            row.setPadding(pad, pad, pad, pad)
            row.setOnClickListener {
                selected = item
                refreshRows()
                callback?.invoke(position, item)
            }
            list.addView(row)
        }
        refreshRows()
    }

    /** An unknown or unavailable type selects the simple page. */
    fun setSelectedType(type: Int) {
        // Also falls back when the type's switch is off, since that item was never added.
        selected = items.firstOrNull { it.getType() == type } ?: items[0]
        refreshRows()
    }

    fun getSelectedItem(): TypeItem = selected

    fun setCallback(callback: (position: Int, item: TypeItem) -> Unit) {
        this.callback = callback
    }

    private fun refreshRows() {
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i) as TextView
            // Identity comparison works because selected is always one of the instances held in
            // items.
            row.isSelected = items[i] === selected
            row.setTextColor(
                ResourceUtils.getColor(if (row.isSelected) R.color.textColorPrimary else R.color.dark_second_text_color)
            )
        }
    }
}
