/*
 * Hosts one child list in trade_hold_container, either TodayOrderFragment or
 * TodayOrderDealFragment, swapped by the radio group. The market comes from setMarket or, failing
 * that, from the arguments, and it is handed to each new child. setMarket and refreshData reach
 * whichever child is showing, but only when it is a MarketAware.
 */
package com.fentalor.stock.module.trade.order

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.fentalor.stock.R
import com.yx.basic.base.BaseFragment

/** The today-order tab of the order page: holds the market's today-order list or, picked above it, today's deals. */
class TodayOrderContainerFragment : BaseFragment() {

    private var market: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_today_order_container

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        // A market already set through setMarket wins over the arguments.
        if (market == null) market = arguments?.getString(KEY_MARKET)
        // The first list is added only when the container is empty, so a child restored after
        // recreation is kept.
        if (childFragmentManager.findFragmentById(R.id.trade_hold_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.trade_hold_container, TodayOrderFragment.newInstance(market))
                .commitAllowingStateLoss()
        }
        view.findViewById<RadioGroup>(R.id.rg_today_order_type).setOnCheckedChangeListener { _, checkedId ->
            val list = if (checkedId == R.id.rb_today_deal) {
                // With no market set, the deal list gets "hk" while the order list gets null.
                TodayOrderDealFragment.newInstance(market ?: "hk")
            } else {
                TodayOrderFragment.newInstance(market)
            }
            childFragmentManager.beginTransaction()
                .replace(R.id.trade_hold_container, list)
                .commitAllowingStateLoss()
        }
    }

    /** The market whose orders are listed; a list already shown switches to it. */
    fun setMarket(market: String?) {
        this.market = market
        // Arguments cannot be replaced once state is saved; in that case the new market lives only
        // in the field.
        if (!isStateSaved) arguments = Bundle().apply { putString(KEY_MARKET, market) }
        orderList()?.let {
            it.setMarketCode(market)
            it.refreshData()
        }
    }

    fun refreshData() {
        orderList()?.refreshData()
    }

    /**
     * Returns null when the fragment is not added or the child is not a MarketAware, and the
     * callers then skip the call.
     */
    private fun orderList(): MarketAware? =
        if (isAdded) childFragmentManager.findFragmentById(R.id.trade_hold_container) as? MarketAware else null

    companion object {
        private const val KEY_MARKET = "key_market"
    }
}
