package com.fentalor.stock.module.trade

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.fentalor.stock.databinding.FragmentTradeOrderProBinding
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingNode
import com.fentalor.stock.utils.TradeConfig
import com.fentalor.stock.views.keyboard.Keyboard
import com.fentalor.stock.views.trend.TrendView
import com.yx.basic.common.SingleManager
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.TimeSharingData
import com.yx.quote.domainmodel.model.quote.data.TrendData
import com.yx.quote.domainmodel.stream.MultipleTimeSharingStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/** The professional order page: quote header and chart, the order form, then the order tabs. */
class TradeOrderProFragment : BaseTradeOrderFragment<FragmentTradeOrderProBinding>(), TrendView.OnLongPressListener {
    private var chartLine: List<TimeSharingData> = emptyList()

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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCrossChart()
    }

    /** The page's time-sharing chart in layout_chart; its cross-hair (a long press) fills layout_cross_port. */
    private fun initCrossChart() {
        val chartLayout = mViewBinding.chartLayout
        if (chartLayout.getChildAt(0) !is TrendView) {
            // under the cross-hair panel that layout_chart holds
            chartLayout.addView(TrendView(requireContext()), 0, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (120 * resources.displayMetrics.density).toInt()))
        }
        mViewBinding.crossPortLayout.setStock(stock, if (stock.isHKStock) 3 else 2, false)
        mViewBinding.crossPortLayout.visibility = View.GONE
        val level = SingleManager.getUserInfo().getQuotePermission(stock.market)
        QuoteModelHelper.getQuoteManager()
            .requestStream(MultipleTimeSharingStream(listOf(stock), 1, level))
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ s ->
                val line = if (s.isSuccessed) s.dataInfos[stock.id] else null
                if (line != null) {
                    chartLine = line
                    (chartLayout.getChildAt(0) as? TrendView)?.setData(TrendData.buildInstance(stock, line))
                }
            }, { YXLog.e(TAG, it) })
    }

    /** The cross-hair of the chart: 1 while pressing shows the point's values, 0 on release hides them. */
    override fun onLongPressing(action: Int, timeSharingData: TimeSharingData?) {
        if (action == 0 || timeSharingData == null) {
            mViewBinding.crossPortLayout.visibility = View.GONE
            return
        }
        val node = TimeSharingNode().apply {
            price = timeSharingData.price
            avgPrice = timeSharingData.avg_price
            prevClose = timeSharingData.pclose
            volume = timeSharingData.volume.toDouble()
            amount = timeSharingData.amount
        }
        mViewBinding.crossPortLayout.setCrossTimeSharingData(node, chartLine.indexOf(timeSharingData))
    }

    /** The header names the stock traded and shows its latest price. */
    override fun onQuoteLoaded(quote: QuoteInfo?, fullUpdate: Boolean) {
        super.onQuoteLoaded(quote, fullUpdate)
        fillStockHeader(quote, mViewBinding.stockNameText, mViewBinding.stockTitleText, mViewBinding.priceText)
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
