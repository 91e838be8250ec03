/*
 * Bottom sheet that lists each order type of a market with its name and description, the current
 * type first. Its fields are set before the sheet is shown and read once in onCreateView.
 * dailyMargin is always passed as false, so hk keeps its odd lot and at-auction types.
 */
package com.fentalor.stock.module.trade.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.dialog.BaseBottomSheetDialogFragment
import com.yx.basic.utils.UIUtil

/** Bottom sheet explaining the order types of a market, the current one first. */
class OrderTypeDescBottomDialog : BaseBottomSheetDialogFragment() {
    private var market: String? = null
    private var extendedHours = false
    /**
     * Starts true, so the night limit type is listed unless bindMarket turns it off.
     */
    private var nightSession = true
    private var orderType: OrderTypeMeta.OrderType? = null

    /**
     * Leaves nightSession as it is; bindMarket in turn leaves extendedHours as it is.
     */
    fun setMarket(market: String?, extendedHours: Boolean) {
        this.market = market
        this.extendedHours = extendedHours
    }

    fun setOrderType(orderType: OrderTypeMeta.OrderType?) {
        this.orderType = orderType
    }

    fun setSelectedType(orderType: OrderTypeMeta.OrderType?) = setOrderType(orderType)

    /** The market and whether it has a night session (which adds the night limit type). */
    fun bindMarket(market: String?, nightSession: Boolean) {
        this.market = market
        this.nightSession = nightSession
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ResourceUtils.getColor(R.color.main_tab_bar_bg))
        val pad = UIUtil.dip2px(16f)
        // sortedBy is stable, so only the current type moves. For us, with no extended hours,
        // night on and MKT current, the order is MKT, LMT, NIGHT_LMT, AMO. A type not in the list
        // leaves the enum order unchanged.
        val types = OrderTypeMeta.orderTypes(market, extendedHours, false, nightSession).sortedBy { if (it == orderType) 0 else 1 }
        types.forEach { type ->
            val row = TextView(context)
            row.text = type.getName() + "\n" + type.getDesc()
            row.setPadding(pad, pad / 2, pad, pad / 2)
            root.addView(row)
        }
        return root
    }
}
