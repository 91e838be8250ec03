package com.fentalor.stock.module.trade.order

import android.os.Bundle
import android.view.View
import com.fentalor.stock.R
import com.yx.basic.base.BaseFragment

/** The today-order tab of the order page: holds the market's today-order list. */
class TodayOrderContainerFragment : BaseFragment() {

    private var market: String? = null

    override fun getLayoutId(): Int = R.layout.trade_hold_fragment_container

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        if (market == null) market = arguments?.getString(KEY_MARKET)
        if (childFragmentManager.findFragmentById(R.id.trade_hold_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.trade_hold_container, TodayOrderFragment.newInstance(market))
                .commitAllowingStateLoss()
        }
    }

    /** The market whose orders are listed; a list already shown switches to it. */
    fun setMarket(market: String?) {
        this.market = market
        if (!isStateSaved) arguments = Bundle().apply { putString(KEY_MARKET, market) }
        orderList()?.let {
            it.setMarketCode(market)
            it.refreshData()
        }
    }

    fun refreshData() {
        orderList()?.refreshData()
    }

    private fun orderList(): MarketAware? =
        if (isAdded) childFragmentManager.findFragmentById(R.id.trade_hold_container) as? MarketAware else null

    companion object {
        private const val KEY_MARKET = "key_market"
    }
}
