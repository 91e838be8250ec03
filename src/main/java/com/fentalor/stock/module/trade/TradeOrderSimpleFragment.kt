package com.fentalor.stock.module.trade

import com.fentalor.stock.databinding.FragmentTradeOrderSimpleBinding
import com.fentalor.stock.utils.TradeConfig
import com.fentalor.stock.views.keyboard.Keyboard
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo

/** The simple order page: the order form above the holdings / today's orders tabs. */
class TradeOrderSimpleFragment : BaseTradeOrderFragment<FragmentTradeOrderSimpleBinding>() {

    override fun refreshOrderData() {
        orderBinding = mViewBinding.tradeOrderLayout
        viewPager = mViewBinding.viewPager
        tabLayout = mViewBinding.tabLayout
        scrollView = mViewBinding.scrollView
        appBarLayout = mViewBinding.appBar
        collapsingToolbar = mViewBinding.toolbarLayout
        // The header's search box opens the symbol search; the picked stock becomes the page's.
        mViewBinding.searchStockText.setOnClickListener { openSymbolSearch() }
        mViewBinding.searchImage.setOnClickListener { openSymbolSearch() }
    }

    /** The band above the form names the stock traded and shows its latest price, as the pro form's header does. */
    override fun onQuoteLoaded(quote: QuoteInfo?, fullUpdate: Boolean) {
        super.onQuoteLoaded(quote, fullUpdate)
        mViewBinding.trendLayout.let { fillStockHeader(quote, it.stockName, it.stockCode, it.price) }
    }

    /** A submit is starting or the page is going away: the in-app keyboard closes. */
    override fun onSubmitStart() {
        Keyboard.close()
    }

    companion object {
        fun newInstance(stock: Stock, actionType: Int, tradeConfig: TradeConfig?): TradeOrderSimpleFragment =
            newInstance(stock, actionType, tradeConfig, TradeOrderSimpleFragment()) as TradeOrderSimpleFragment
    }
}
