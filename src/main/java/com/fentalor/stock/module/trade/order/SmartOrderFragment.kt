/*
 * Fills in the hooks of ConditionOrderFragment for smart orders: the key of the trigger price, the
 * empty-list text, which orders a holding item supplies, and the count event, which carries the
 * market and the count.
 */
package com.fentalor.stock.module.trade.order

import android.os.Bundle
import com.fentalor.stock.R
import com.fentalor.stock.events.SmartOrderCountEvent
import com.fentalor.stock.module.trade.api.response.AssetsResponse

/** The smart-order tab of the order page: the market's open smart orders and their trigger price. */
class SmartOrderFragment : ConditionOrderFragment() {

    override val triggerKey = "smartTriggerPrice"

    override val emptyText = R.string.trade_sub_smart_order_empty

    /**
     * A null holding item gives a null list, not an empty one.
     */
    override fun ordersOf(item: AssetsResponse.HoldAssetItem?): List<Any>? = item?.smartOrders

    override fun countEvent(count: Int): Any = SmartOrderCountEvent(market, count)

    companion object {
        @JvmStatic
        fun newInstance(market: String?): SmartOrderFragment = SmartOrderFragment().apply {
            arguments = Bundle().apply { putString(KEY_MARKET, market) }
        }
    }
}
