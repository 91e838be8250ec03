/*
 * Each time the fragment becomes visible it requests one rank stream of the market's
 * DAILYFUNDING_ALL plate, and it disposes the request when hidden. A successful result rebuilds
 * items, which the SlimAdapter binds to rows. Pull to refresh and the status view's reload both go
 * through loadStocks. A tap posts a TradeStockEvent with the row's stock on the Rx bus and
 * finishes the host activity.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockItem
import com.fentalor.stock.databinding.FragmentMarginStockBinding
import com.fentalor.stock.databinding.MarginDailyStockListItemBinding
import com.fentalor.stock.events.TradeStockEvent
import com.fentalor.stock.views.recycler.SlimAdapter
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.manager.QuoteManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * One market's stocks open to intraday (daily margin) trading (rank DAILYFUNDING_ALL). Tapping a
 * row picks the stock for the order page (TradeStockEvent) and closes the picking screen.
 */
class DailyMarginStockFragment : BaseBindFragment<FragmentMarginStockBinding>() {

    /**
     * Read once, on first use; hk is used when no market argument was given.
     */
    private val market: String by lazy { arguments?.getString(KEY_MARKET) ?: "hk" }
    /**
     * loadStocks clears and refills this list in place, then notifies the adapter that updateData
     * was given.
     */
    private val items = ArrayList<StockItem>()
    private var disposable: Disposable? = null
    /**
     * Built on first access, which initBaseView makes when it sets the recycler's adapter.
     */
    private val adapter by lazy {
        SlimAdapter.create().register(R.layout.margin_daily_stock_list_item, StockItem::class.java) { item, injector ->
            val b = MarginDailyStockListItemBinding.bind(injector.itemView())
            b.stockNameTv.text = item.name
            b.stockCodeTv.text = "${item.code}.${item.market.uppercase()}"
            b.nowTv.text = item.priceText
            b.rocTv.text = item.rocText
            b.changeTv.text = item.changeText
            listOf(b.nowTv, b.rocTv, b.changeTv).forEach { it.setTextColor(item.color) }
            b.marginRatioTv.text = "--"
            b.tvMinMargin.text = "--"
            b.tvDelay.visibility = View.GONE
            injector.itemView().setOnClickListener {
                // Posting the stock and finishing together means a tap always ends the picking
                // screen.
                SingleManager.getRxBus().post(TradeStockEvent(item.quoteInfo.stock))
                mActivity.finish()
            }
        }.updateData(items)
    }

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        mViewBinding.ivBack.visibility = View.GONE
        mViewBinding.statusView.setOnReloadListener {
            // Reload shows the loading view first, because loadStocks itself does not change the
            // status view until a result arrives.
            mViewBinding.statusView.showLoadingView()
            loadStocks()
        }
        mViewBinding.refreshLayout.setOnRefreshListener { loadStocks() }
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mViewBinding.recyclerView.adapter = adapter
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        // Each time it becomes visible it loads again; hiding cancels the request, so no result
        // lands while hidden.
        if (visible) loadStocks() else disposable?.dispose()
    }

    private fun loadStocks() {
        // Cancels any request still in flight, so two results cannot both write into items.
        disposable?.dispose()
        val permission = SingleManager.getUserInfo().getQuotePermission(market)
        // A permission of 1 or less is sent as 0, and higher levels pass through unchanged; for
        // example, 3 stays 3 and 1 becomes 0.
        val stream = QuoteManager.buildMultipleRankStream(market, PLATE, 65, 1, 0, PAGE_SIZE, 0, if (permission <= 1) 0 else permission)
        // The stream ends at DESTROY_VIEW, so no callback touches a destroyed binding. Results
        // arrive on the main thread, and doFinally stops the refresh animation whether the request
        // succeeds, fails or is disposed.
        disposable = QuoteModelHelper.getQuoteManager().requestStream(stream)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { mViewBinding.refreshLayout.finishRefresh() }
            .subscribe({ rankStream ->
                if (rankStream.isSuccessed) {
                    // Only a successful result replaces the rows; a null singleRankInfo leaves the
                    // list empty and shows the empty view.
                    items.clear()
                    rankStream.singleRankInfo?.forEach { items.add(StockItem(PLATE, it)) }
                    adapter.notifyDataSetChanged()
                    if (items.isEmpty()) mViewBinding.statusView.showEmptyView() else mViewBinding.statusView.showSuccessView()
                } else if (items.isEmpty()) {
                    // A failed result keeps the rows already shown and shows the error view only
                    // when there is nothing to show.
                    mViewBinding.statusView.showErrorView()
                }
            }) { e ->
                YXLog.e(TAG, e)
                // Thrown errors follow the same rule: the error view appears only when no rows are
                // held.
                if (items.isEmpty()) mViewBinding.statusView.showErrorView()
            }
    }

    companion object {
        private const val KEY_MARKET = "key_market"
        private const val PLATE = "DAILYFUNDING_ALL"
        private const val PAGE_SIZE = 100

        @JvmStatic
        fun newInstance(market: String) = DailyMarginStockFragment().apply {
            arguments = Bundle().apply { putString(KEY_MARKET, market) }
        }
    }
}
