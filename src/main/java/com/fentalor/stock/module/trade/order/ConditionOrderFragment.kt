/*
 * One tab of the order page that lists open orders, read from the account card of the
 * activity-scoped AssetsModel. Every accountAssets update whose currentMarket matches this tab's
 * market refills the list, switches between the list and the empty text, and posts the count on
 * the RxBus when it changed. onResume calls refreshData, which asks the shared model to load this
 * market and refresh. Subclasses change the order source, the trigger-price key, the empty text
 * and the count event.
 */
package com.fentalor.stock.module.trade.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.events.ConditionOrderCountEvent
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.hold.model.AssetsModel
import com.fentalor.stock.utils.NumberFormatUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.recycler.SlimAdapter
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager

/**
 * The condition-order tab of the order page: the open condition orders of the market's account
 * card (from the activity's AssetsModel), with their trigger price. The count goes to the tab title.
 * SmartOrderFragment lists the smart orders the same way.
 */
open class ConditionOrderFragment : BaseFragment() {

    /**
     * Scoped to the activity, so it is shared with the other tabs. It is lazy because
     * requireActivity works only once the fragment is attached.
     */
    private val assetsModel: AssetsModel by lazy { ViewModelProvider(requireActivity())[AssetsModel::class.java] }
    /**
     * Raw maps, which each row reads through the keys entrustQty, entrustSide, name, symbol,
     * statusName and triggerKey.
     */
    private val orders = mutableListOf<Map<*, *>>()
    private var list: RecyclerView? = null
    private var emptyView: TextView? = null
    /**
     * Starts at -1, so the first list observed, even an empty one, posts its count.
     */
    private var postedCount = -1
    /**
     * The bind lambda reads triggerKey only when a row binds, so a subclass override is already in
     * effect.
     */
    private val adapter: SlimAdapter = SlimAdapter.create()
        .register(R.layout.trade_sub_item_condition_order, Map::class.java) { order, injector ->
            val qty = NumberFormatUtil.formatQuantity(order["entrustQty"] as? Number)
            // Only "S" is shown as a sell; any other value, including a missing one, is shown as a
            // buy.
            val side = if ("S" == order["entrustSide"]) R.string.trade_sub_order_sell else R.string.trade_sub_order_buy
            injector.text(R.id.trade_sub_order_name, order["name"]?.toString() ?: "--")
                .text(R.id.trade_sub_order_code, order["symbol"]?.toString() ?: "")
                .text(R.id.trade_sub_order_side, ResourceUtils.getFormatString(side, qty))
                .text(R.id.trade_sub_order_trigger, ResourceUtils.getFormatString(
                    R.string.trade_sub_order_trigger, NumberFormatUtil.formatPrice((order[triggerKey] as? Number)?.toDouble())))
                .text(R.id.trade_sub_order_status, order["statusName"]?.toString() ?: "")
        }

    /**
     * With no argument, or a null market from newInstance, the tab uses "hk".
     */
    protected val market: String get() = arguments?.getString(KEY_MARKET) ?: "hk"

    protected open val triggerKey = "conditionPrice"

    protected open val emptyText = R.string.trade_sub_condition_order_empty

    protected open fun ordersOf(item: AssetsResponse.HoldAssetItem?): List<Any>? = item?.conditionOrders

    protected open fun countEvent(count: Int): Any = ConditionOrderCountEvent(market, count)

    override fun getLayoutId(): Int = R.layout.trade_sub_fragment_list

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        emptyView = view.findViewById<TextView>(R.id.trade_sub_empty).apply { setText(emptyText) }
        list = view.findViewById<RecyclerView>(R.id.trade_sub_list).also {
            it.layoutManager = LinearLayoutManager(it.context)
            adapter.attachTo(it).updateData(orders)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assetsModel.accountAssets.observe(viewLifecycleOwner) { item ->
            if (assetsModel.currentMarket != market) return@observe
            orders.clear()
            // Entries that are not maps are dropped.
            ordersOf(item)?.filterIsInstance<Map<*, *>>()?.let { orders.addAll(it) }
            adapter.notifyDataSetChanged()
            list?.visibility = if (orders.isEmpty()) View.GONE else View.VISIBLE
            emptyView?.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
            // The event is posted only when the count changes, so refreshes with the same count
            // post nothing.
            if (orders.size != postedCount) {
                postedCount = orders.size
                SingleManager.getRxBus().post(countEvent(orders.size))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    /** Loads the market's account card again. */
    fun refreshData() {
        // refreshData is public and may be called while the fragment is detached; without this
        // guard, assetsModel would call requireActivity and throw.
        if (!isAdded) return
        assetsModel.loadMarket(market)
        assetsModel.refresh()
    }

    companion object {
        const val KEY_MARKET = "key_market"

        @JvmStatic
        fun newInstance(market: String?): ConditionOrderFragment = ConditionOrderFragment().apply {
            arguments = Bundle().apply { putString(KEY_MARKET, market) }
        }
    }
}
