/*
 * Shows a paged, sortable ranking of quotes for one plate in one market by subscribing to a live
 * rank stream limited to a window of firstIndex plus pageSize rows. requestRank is the single
 * entry point, called from resume, pull-to-refresh, reload, sort clicks and scrolling near the
 * window edges, and each call disposes the previous subscription before it builds a new stream.
 * Accepted responses replace rankItems and total, which go to the adapter together with
 * firstIndex. Taps on rows open a stock detail list built from rankItems, a single stock, or a
 * rank list screen.
 */
package com.fentalor.stock.module.quote.market

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.PanelStockItem
import com.fentalor.stock.databinding.FragmentHotPlateRankBinding
import com.fentalor.stock.module.quote.market.adapter.HotPlateAdapter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.NetUtil
import com.yx.basic.utils.UIUtil
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.secu.bean.RelativeStockData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.scwang.smartrefresh.layout.api.RefreshLayout

class HotPlateRankFragment : BaseBindFragment<FragmentHotPlateRankBinding>() {
    private lateinit var mAdapter: HotPlateAdapter
    /**
     * Maps to the stream's direction argument: true sends 0 and false sends 1.
     */
    private var sortAscending = false
    private var rankItems = arrayListOf<PanelStockItem>()
    /**
     * Fixed window size, and also the threshold at or below which scrolling never requests a new
     * window.
     */
    private val pageSize = 30
    private var firstIndex = 0 // 第一条是第几个
    /**
     * Row count reported by the last accepted response, which the scroll listener compares against
     * pageSize.
     */
    private var total = 0

    /**
     * A 6 by 9 dp box for the sort arrow, needed because setCompoundDrawables draws a drawable at
     * its own bounds.
     */
    private val iconBounds = Rect(0, 0, UIUtil.dip2px(6f), UIUtil.dip2px(9f))
    /**
     * Read lazily from the arguments that newInstance sets, and empty when they are missing.
     */
    private val plateCode by lazy {
        arguments?.getString("platecode") ?: ""
    }
    private val market3 by lazy {
        arguments?.getString("market") ?: ""
    }
    /**
     * Subscription to the current stream; requestRank disposes it before replacing it, so only the
     * newest request feeds the list.
     */
    private var disposable: Disposable? = null

    /**
     * Only ever set to 1 here; onSortClick forces it back to 1 if it differs.
     */
    private var sortType = 1

    companion object {
        @JvmStatic
        fun newInstance(plateCode: String, market: String) =
            HotPlateRankFragment().apply {
                arguments = Bundle().apply {
                    putString("platecode", plateCode)
                    putString("market", market)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the window start so that a recreated fragment requests the same slice the user
        // was viewing.
        savedInstanceState?.run {
            firstIndex = getInt("firstIndex", firstIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests on every resume, so coming back to the screen restarts the stream.
        requestRank()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("firstIndex", firstIndex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        mViewBinding.tvSort.setOnClickListener(::onSortClick)
        mViewBinding.stateLayout.setOnReloadListener(::onReload)
        mViewBinding.refreshLayout.setOnRefreshListener(::onRefreshInternal)
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)

        mAdapter = HotPlateAdapter(mActivity, object : HotPlateAdapter.OnHotPlateListener {
            // Collects the ids of rows whose quote carries sectorData. If the tapped stock is
            // among them, the detail list opens at its index; otherwise it opens that single stock
            // when it has sectorData, or else the rank list screen for it.
            override fun onPlateClick(relation: PanelStockItem?, position: Int) {
                val quoteInfo: QuoteInfo? = relation?.getQuoteInfo()
                // Leaves the handler when the row, its quote or its stock is null.
                val stock: Stock? = quoteInfo?.stock ?: return
                val listCodes = arrayListOf<String>()
                rankItems.forEach {
                    val stock1 = it.getQuoteInfo()?.stock
                    if (stock1 != null && it.getQuoteInfo()?.quote_data?.sectorData != null) {
                        listCodes.add(it.getQuoteInfo().stock.id)
                    }
                }

                // This index counts only rows that have sectorData, so it can differ from the
                // adapter position.
                val index = listCodes.indexOf(stock!!.id)
                if (listCodes.isNotEmpty() && index >= 0) {
                    StockDetailActivity.openStockList(mActivity, listCodes, index)
                } else {
                    if (relation?.getQuoteInfo()?.quote_data?.sectorData != null) {
                        StockDetailActivity.openStock(mActivity, relation?.getQuoteInfo()?.stock)
                    }else{
                        // The stock name is passed as both title and industry.
                        val intent = Intent(mActivity, StockRankListActivity::class.java).apply {
                            putExtra("market", relation!!.getQuoteInfo().stock.market)
                            putExtra("platecode", relation.getQuoteInfo().stock.code)
                            putExtra("title", relation.getQuoteInfo().stock.name)
                            putExtra("industry", relation.getQuoteInfo().stock.name)
                        }
                        startActivity(intent)
                    }
                }
            }


            // Collects ids from every row whose quote converts to RelativeStockData and opens that
            // list at the adapter position it was given; with no ids it opens the tapped stock
            // alone.
            override fun onRelativeStockClick(relation: RelativeStockData?, position: Int) {
                val listCodes = arrayListOf<String>()
                var stock:Stock? = null
                rankItems.forEach {
                    val stockData = it.getQuoteInfo().toRelativeStockData()
                    stock = stockData?.stock
                    if (stock != null) {
                        listCodes.add(stockData!!.stock.id)
                    }
                }

                if (listCodes.isNotEmpty()) {
                    StockDetailActivity.openStockList(mActivity, listCodes, position)
                } else {
                    StockDetailActivity.openStock(mActivity, relation?.stock ?: stock)
                }
            }
        })
        mViewBinding.recyclerView.adapter = mAdapter
        mViewBinding.recyclerView.addItemDecoration(SimpleListDividerDecorator(ResourceUtils.getDrawable(mActivity, R.drawable.divider), true))
        mViewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // When every row fits in one window, there is nothing to move.
                if (total <= pageSize) {
                    return
                }
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val cacheFirst = firstIndex
                val cacheLast = cacheFirst + pageSize
                val dispFirst = layoutManager.findFirstVisibleItemPosition()
                val dispLast = layoutManager.findLastVisibleItemPosition()
                // Example: with firstIndex 20 the window is 20..50. Scrolling down with the last
                // visible row at 46 gives 50-46=4, which is at most 5, so the start moves to 25.
                // Scrolling up with the first visible row at 23 gives 23-20=3, so the start moves
                // to 15.
                val newFirstIndex = when {
                    cacheFirst > 0 && dispFirst - cacheFirst <= 5 && dy < 0 -> cacheFirst - 5
                    cacheLast - dispLast <= 5 && dy > 0 -> cacheFirst + 5
                    else -> cacheFirst
                }
                // Only a changed window triggers a request, so ordinary scrolling does not
                // resubscribe.
                if (firstIndex != newFirstIndex) {
                    firstIndex = newFirstIndex
                    YXLog.e(TAG, "first = $firstIndex 、dispFirst = $dispFirst 、dispLast = $dispLast")
                    requestRank()
                }
            }

        })
    }

    private fun onRefreshInternal(refreshLayout: RefreshLayout) {
        requestRank()
    }

    private fun requestRank() {
        YXLog.e(TAG, "request > $firstIndex")
        // Uses 200 ms when a live subscription had to be cancelled and 0 when there was none or it
        // had already ended; delaySubscription then holds back the new stream by that amount.
        val delay = disposable?.run {
            if (isDisposed) {
                0
            } else {
                dispose()
                200
            }
        } ?: 0
        // When the permission is not 1, the watch polls at the global rank frequency; otherwise 0
        // is passed.
        val quotePermission = SingleManager.getUserInfo().getQuotePermission(market3)
        val stream = QuoteManager.buildMultipleRankStream(
            market3, plateCode, sortType,
            if (sortAscending) 0 else 1,
            firstIndex, pageSize,
            0,
            quotePermission
        )
        disposable = QuoteModelHelper.getQuoteManager().beginWatchStream(stream, if (quotePermission != 1) GlobalSettingManager.get().rankPallFreq else 0)
            .delaySubscription(delay.toLong(), TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                // Failed results end the refresh and are dropped. With nothing on screen, the
                // state layout shows a timeout when offline and an error when online. With rows
                // already shown, they stay, a toast appears only when offline, and the error is
                // logged.
                if (!it.isSuccessed) {
                    mViewBinding.refreshLayout.finishRefresh()
                    if (rankItems.isEmpty()) {
                        if (!NetUtil.isNetWorkConnected(mActivity)) {
                            mViewBinding.stateLayout.showTimeoutView()
                        } else {
                            mViewBinding.stateLayout.showErrorView()
                        }
                    } else {
                        if (!NetUtil.isNetWorkConnected(mActivity)) {
                            Tip.showToastById(R.string.network_error)
                        }
                        YXLog.e(TAG, it.error.toString())
                    }
                    false
                } else {
                    true
                }
            }
            .filter {
                // Drops responses that have no rows or that start at a different index than the
                // current firstIndex, so replies for a window already scrolled away from are
                // ignored; the empty view appears only if nothing is shown yet.
                if (it.singleRankInfo == null || it.singleRank.from != firstIndex) {
                    if (rankItems.isEmpty()) {
                        mViewBinding.stateLayout.showEmptyView()
                    }
                    false
                } else {
                    true
                }
            }
            .map {
                // Replaces the list as a whole, tagging each quote with the rank's code.
                rankItems = arrayListOf()
                it.singleRankInfo!!.forEach { quoteInfo ->
                    rankItems.add(PanelStockItem(it.singleRank.code, quoteInfo))
                }
                total = it.singleRank.total
                rankItems
            }
            .subscribe({
                // The window start and total are passed along with the slice.
                mAdapter.setData(firstIndex, total, rankItems)
                if (rankItems.isNotEmpty()) {
                    mViewBinding.stateLayout.showSuccessView()
                } else {
                    mViewBinding.stateLayout.showEmptyView()
                }
                mViewBinding.refreshLayout.finishRefresh()
            }, {
                // The stream has ended at this point, so nothing more arrives until the next
                // requestRank. Rows already shown are kept; otherwise the error view or timeout
                // view is chosen by connectivity, and a toast is always shown.
                if (rankItems.isNotEmpty()) {
                    mViewBinding.stateLayout.showSuccessView()
                } else {
                    if (NetUtil.isNetWorkConnected(mActivity)) {
                        mViewBinding.stateLayout.showErrorView()
                    } else {
                        mViewBinding.stateLayout.showTimeoutView()
                    }
                }
                Tip.showToastById(R.string.network_error)
                YXLog.e(TAG, it.localizedMessage)
                mViewBinding.refreshLayout.finishRefresh()
            })
    }

    private fun onReload() {
        // Shows the loading state before asking again.
        mViewBinding.stateLayout.showLoadingView()
        requestRank()
    }

    private fun onSortClick(v: View) {
        // A tap while already on type 1 reverses the direction; otherwise the sort switches to
        // type 1, descending.
        if (sortType == 1) {
            sortAscending = !sortAscending
        } else {
            sortType = 1
            sortAscending = false
        }

        val descentDrawable = ResourceUtils.getDrawable(mActivity, if (sortAscending) {
            R.drawable.ic_sort_asc
        } else {
            R.drawable.ic_sort_desc
        })?.apply {
            bounds = iconBounds
        }
        mViewBinding.tvSort.setCompoundDrawables(null, null, descentDrawable, null)

        // firstIndex is not reset, so the new order is requested from the current window start.
        requestRank()
    }
}
