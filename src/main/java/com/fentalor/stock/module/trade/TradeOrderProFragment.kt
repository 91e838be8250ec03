package com.fentalor.stock.module.trade

import com.fentalor.stock.databinding.FragmentTradeOrderProBinding
import com.fentalor.stock.utils.TradeConfig
import com.fentalor.stock.views.keyboard.Keyboard
import com.yx.quote.domainmodel.model.Stock

/** The professional order page: quote header and chart, the order form, then the order tabs. */
class TradeOrderProFragment : BaseTradeOrderFragment<FragmentTradeOrderProBinding>() {

    override fun refreshOrderData() {
        orderBinding = mViewBinding.tradeOrderLayout
        viewPager = mViewBinding.viewPager
        tabLayout = mViewBinding.tabLayout
        scrollView = mViewBinding.scrollView
        appBarLayout = mViewBinding.appBar
        collapsingToolbar = mViewBinding.toolbarLayout
        // The header's search box opens the symbol search; the picked stock becomes the page's.
        mViewBinding.searchStockText.setOnClickListener { openSymbolSearch() }
        mViewBinding.stockSearchLayout.setOnClickListener { openSymbolSearch() }
    }

    /** A submit is starting or the page is going away: the in-app keyboard closes. */
    override fun onSubmitStart() {
        Keyboard.close()
    }

    companion object {
        fun newInstance(stock: Stock, actionType: Int, tradeConfig: TradeConfig?): TradeOrderProFragment =
            newInstance(stock, actionType, tradeConfig, TradeOrderProFragment()) as TradeOrderProFragment
    }
}
