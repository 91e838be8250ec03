/*
 * Bottom sheet that lists the order types for one market and reports the one tapped. The caller
 * fills the list through initOrderTypes, updateOrderTypes or setup, sets the current type and a
 * listener, then shows the sheet. Rows are built once in onCreateView, so list or selection
 * changes made afterwards are not drawn until the view is created again. A tap moves the old
 * selection into previous, records the new one, calls the listener and closes the sheet.
 */
package com.fentalor.stock.module.trade.views

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.BaseBottomSheetDialogFragment
import com.yx.basic.utils.UIUtil

/**
 * Bottom sheet listing the order types a market offers (see OrderTypeMeta); a tap selects one and
 * closes the sheet. hidePositionUs (ORDER_HIDE_POSITION_US) drops the amount order type.
 */
class OrderTypeBottomDialog() : BaseBottomSheetDialogFragment() {
    private var hidePositionUs = false
    private val orderTypes = mutableListOf<OrderTypeMeta.OrderType>()
    private var selected: OrderTypeMeta.OrderType? = null
    /**
     * The type selected before the latest tap or select call; setOnOrderTypeSelectedListener
     * compares against it.
     */
    private var previous: OrderTypeMeta.OrderType? = null
    /**
     * Only one listener is held: each of the four setters below replaces whatever an earlier one
     * set.
     */
    private var onSelect: ((OrderTypeMeta.OrderType?) -> Unit)? = null
    private var onHelp: (() -> Unit)? = null

    /**
     * Keeps the flag that drops the amount type; the no-argument constructor leaves it false.
     */
    constructor(context: Context, hidePositionUs: Boolean) : this() {
        this.hidePositionUs = hidePositionUs
    }

    /** Fills the list for the market; false when the market offers no type. */
    fun initOrderTypes(market: String?, actionType: Int, extendedHours: Boolean, dailyMargin: Boolean, nightSession: Boolean): Boolean {
        // Cleared first so each call replaces the list; filterTo then appends only the types that
        // pass.
        orderTypes.clear()
        OrderTypeMeta.getDataWithStockMarket(market, actionType, extendedHours, dailyMargin, nightSession)
            .map { it.orderType }
            .filterTo(orderTypes) { !(hidePositionUs && it.isAmountMode()) }
        // False when no type fits, for example a market code that no type lists.
        return orderTypes.isNotEmpty()
    }

    fun updateOrderTypes(market: String?, actionType: Int, extendedHours: Boolean, dailyMargin: Boolean, nightSession: Boolean): Boolean =
        initOrderTypes(market, actionType, extendedHours, dailyMargin, nightSession)

    fun getOrderTypes(): List<OrderTypeMeta.OrderType> = orderTypes

    fun getOrderTypeCount(): Int = orderTypes.size

    fun orderTypeCount(): Int = orderTypes.size

    fun setSelectedOrderType(type: OrderTypeMeta.OrderType?) {
        selected = type
    }

    fun setOnOrderTypeSelectListener(listener: (OrderTypeMeta.OrderType?) -> Unit) {
        onSelect = listener
    }

    fun setOnOrderTypeClickListener(listener: (OrderTypeMeta.OrderType?) -> Unit) {
        onSelect = listener
    }

    fun setOnTypeSelectedListener(listener: (OrderTypeMeta.OrderType?) -> Unit) {
        onSelect = listener
    }

    /** The listener is told whether the tapped type differs from the one selected before. */
    fun setOnOrderTypeSelectedListener(listener: (Boolean, OrderTypeMeta.OrderType?) -> Unit) {
        // Worked case: with LMT selected, the user taps ELMT, so previous becomes LMT and the
        // listener gets (true, ELMT). Tapping the type that is already selected gives false.
        onSelect = { type -> listener(type != previous, type) }
    }

    /** Fills the list with the market's plain types, followed by its condition and smart types when smart is set. */
    fun setup(market: String?, actionType: Int, extendedHours: Boolean, dailyMargin: Boolean, nightSession: Boolean, smart: Boolean) {
        if (smart) {
            initOrderTypes(market, actionType, extendedHours, dailyMargin, nightSession)
            // Appends the market's smart types after the plain ones, filtered by action. Buy (1)
            // keeps only the 3x buy conditions. Sell (2) keeps the three smart types and the 4x
            // sell conditions. Any other action keeps all of them.
            orderTypes.addAll(OrderTypeMeta.smartOrderTypes(market).filter { (actionType != 1 || it.allowsBuy()) && (actionType != 2 || it.allowsSell()) })
        } else {
            initOrderTypes(market, actionType, extendedHours, dailyMargin, nightSession)
        }
    }

    /**
     * Matches by code string; returns -1 when the code is null or absent.
     */
    fun indexOf(type: String?): Int = orderTypes.indexOfFirst { it.type == type }

    /**
     * Same previous/selected shift as a row tap, but without calling the listener.
     */
    fun select(type: OrderTypeMeta.OrderType?) {
        previous = selected
        selected = type
    }

    fun optionCount(): Int = orderTypes.size

    fun setOnHelpClickListener(listener: () -> Unit) {
        onHelp = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ResourceUtils.getColor(R.color.main_tab_bar_bg))
        val pad = UIUtil.dip2px(16f)
        val title = TextView(context)
        title.text = ResourceUtils.getString(R.string.trade_order_type_title)
        title.setPadding(pad, pad, pad, pad)
        // The title row doubles as the help button.
        title.setOnClickListener { onHelp?.invoke() }
        root.addView(title)
        orderTypes.forEach { type ->
            val row = TextView(context)
            row.text = type.getName()
            row.gravity = Gravity.CENTER
            row.setPadding(pad, pad, pad, pad)
            row.isSelected = type == selected
            row.setTextColor(ResourceUtils.getColor(if (row.isSelected) R.color.textColorPrimary else R.color.main_text))
            row.setOnClickListener {
                previous = selected
                selected = type
                onSelect?.invoke(type)
                // Allows closing even after the host has saved its state, where dismiss() would
                // throw.
                dismissAllowingStateLoss()
            }
            root.addView(row)
        }
        return root
    }
}
