/*
 * Shows a paged, live-updating list from the "MARGIN_ALL" rank for one market, sorted by a column
 * the user picks in the title bar. loadStocks is the single entry point: it drops the previous
 * subscription and watches a rank stream for a 30-row window starting at fromIndex, with the sort
 * field and direction taken from displayStatus and isAscending. The scroll listener slides that
 * window by 5 rows near its edges. Sort changes, pull-to-refresh, reload and onResume all reload
 * it, and onStop disposes the watch. Replies reach the adapter with fromIndex and the total count,
 * and only replies whose window start still matches fromIndex are applied.
 */
package com.fentalor.stock.module.quote.market.margin

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockItem
import com.fentalor.stock.databinding.FragmentMarginStockBinding
import com.fentalor.stock.module.quote.market.margin.adapter.MarginStockAdapter
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.setOnClick
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.NetUtil
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.MultipleRankStream

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.min

import com.trello.rxlifecycle4.android.ActivityEvent

class LandMarginStockActivity : BaseBindActivity<FragmentMarginStockBinding>(),
    LandTitleContainer.LandTitleStatusListener {
    private val market: String by lazy {
        // A missing extra falls back to "hk".
        intent.getStringExtra("key_market") ?: "hk"
    }
    private lateinit var adapter: MarginStockAdapter
    private var disposable: Disposable? = null

    /**
     * Start row of the requested window. Replies whose start differs from it are ignored as stale.
     */
    @Volatile
    private var fromIndex: Int = 0
    /**
     * Total rows reported by the last applied reply. While it is at most pageSize, the scroll
     * listener never moves the window.
     */
    private var totalCount: Int = 0
    /**
     * Rows per requested window, and also the total at or below which scrolling never shifts the
     * window.
     */
    val pageSize = 30

    /**
     * Sort field for the rank stream. The title gets it through titleColumn, and onStateChanged
     * maps it back with sortField.
     */
    private var displayStatus: Int = 65
    private var isAscending = false

    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (totalCount <= pageSize) {
                return
            }
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Works on a local copy and writes it back only if it changed, so a scroll that stays
            // inside the window sends no request.
            var fromIndex = fromIndex
            val endIndex: Int = fromIndex + pageSize
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()
            // Example: with the window at 30..59, scrolling up with the first visible row at 33
            // gives 33-30=3 ≤ 5, so the start moves to 25. Scrolling down with the last visible
            // row at 56 gives 60-56=4 ≤ 5, so the start moves to 35.
            if (fromIndex > 0 && (firstPosition - fromIndex <= 5) && dy < 0) {
                fromIndex -= 5
            } else if (endIndex - lastPosition <= 5 && dy > 0) {
                fromIndex += 5
            }
            if (this@LandMarginStockActivity.fromIndex != fromIndex) {
                this@LandMarginStockActivity.fromIndex = fromIndex
                loadStocks()
            }
        }
    }

    override fun isImmersiveStatusBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding.statusView.setOnReloadListener {
            // The loading view stays up until the new reply picks the success, empty, error or
            // timeout view.
            mViewBinding.statusView.showLoadingView()
            loadStocks()
        }
        mViewBinding.refreshLayout.setOnRefreshListener { loadStocks() }

        mViewBinding.titleLayout.titleContainer.run {
            setDoubleStatus(true)
            registerListener()
            // Ascending is order state 1, matching the mapping in onStateChanged.
            reSetChildState(displayStatus.titleColumn, if (isAscending) 1 else 2)
            setChangeListener(this@LandMarginStockActivity)
        }
        adapter = MarginStockAdapter(this, null).also { stockAdapter ->
            stockAdapter.setItemClickListener(object : HVSItemClickListener {
                override fun onItemClick(pos: Int): Boolean {
                    // Opens the landscape quote page with the ids of every item in the adapter's
                    // data and the tapped item's index among them.
                    adapter.getStockItem(pos)?.let { stockInfo ->
                        StockQuoteLandActivity.startActivity(
                            this@LandMarginStockActivity,
                            stockAdapter.datas.map {
                                Stock.newStock(it.market, it.code, it.name).id
                            },
                            stockAdapter.datas.indexOf(stockInfo),
                            true
                        )
                    }
                    // Reports the click as consumed even when no item exists at pos.
                    return true
                }
            })
        }
        mViewBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@LandMarginStockActivity)
            addItemDecoration(
                SimpleListDividerDecorator(
                    ResourceUtils.getDrawable(
                        this@LandMarginStockActivity, R.drawable.line_divider
                    ), true
                )
            )
            adapter = this@LandMarginStockActivity.adapter
            addOnScrollListener(mScrollListener)
        }

        // The binding comes from the fragment's margin-stock layout; here its header is hidden and
        // its back arrow is shown to close the activity.
        mViewBinding.headerView.visibility = View.GONE
        mViewBinding.ivBack.visibility = View.VISIBLE
        setOnClick(mViewBinding.ivBack) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // onStop disposes the watch, so each return to the foreground starts a fresh one.
        loadStocks()
    }

    private fun loadStocks() {
        // Only one watch is live at a time. Disposing the old one also runs its doFinally, which
        // ends any pull-to-refresh animation.
        disposable?.dispose()

        val permission = SingleManager.getUserInfo().getQuotePermission(market)
        // Permissions at or below 1 are sent as level 0; a higher permission such as 3 is passed
        // unchanged.
        val level = if (permission <= 1) 0 else permission
        // Direction is sent as 0 for ascending and 1 for descending, and the window is pageSize
        // rows from fromIndex.
        val builder: MultipleRankStream = QuoteManager.buildMultipleRankStream(
            market,
            "MARGIN_ALL",
            displayStatus,
            if (isAscending) 0 else 1,
            fromIndex,
            pageSize,
            0,
            level
        )
        val isLevel1 = level == 1
        adapter.setQuotePermission(level)
        // Subscribes after a 200 ms delay, ends by DESTROY at the latest, and delivers replies on
        // the main thread, where the views are updated.
        disposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(builder, if (isLevel1) 0 else GlobalSettingManager.get().rankPallFreq)
            .delaySubscription(200, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread()).doFinally { mViewBinding.refreshLayout.finishRefresh() }
            .subscribe({ rankStream: MultipleRankStream ->
                if (rankStream.isSuccessed) {
                    // A reply for a window other than the current fromIndex is dropped, so a late
                    // answer for an earlier scroll position can't overwrite the list; the status
                    // view is still updated below.
                    if (rankStream.singleRankInfo != null
                        && rankStream.singleRank.from == fromIndex
                    ) {
                        totalCount =
                            if (isLevel1) min(rankStream.singleRank.total, 20) else rankStream.singleRank.total
                        adapter.updateData(fromIndex, totalCount,
                            rankStream.singleRank.datas.map { StockItem("MARGIN_ALL", it) }
                        )
                    }
                    if (adapter.itemCount > 0) {
                        mViewBinding.statusView.showSuccessView()
                    } else {
                        // A successful reply with no rows, and nothing held from before, shows the
                        // empty view.
                        mViewBinding.statusView.showEmptyView()
                    }
                } else {
                    // On failure, rows already shown stay visible; otherwise connectivity decides
                    // between the error view and the timeout view.
                    if (adapter.itemCount > 0) {
                        mViewBinding.statusView.showSuccessView()
                    } else {
                        if (NetUtil.isNetWorkConnected(this)) {
                            mViewBinding.statusView.showErrorView()
                        } else {
                            mViewBinding.statusView.showTimeoutView()
                        }
                    }
                }
            }) { throwable: Throwable ->
                if (adapter.itemCount > 0) {
                    mViewBinding.statusView.showSuccessView()
                } else {
                    if (NetUtil.isNetWorkConnected(this)) {
                        mViewBinding.statusView.showErrorView()
                    } else {
                        mViewBinding.statusView.showTimeoutView()
                    }
                }
                // After making the same view choice as a failed reply, a thrown error also shows a
                // network-error toast and logs the message.
                Tip.showToastById(R.string.network_error)
                YXLog.e(TAG, throwable.localizedMessage)
            }

    }

    /**
     * Order state 1 means ascending and any other value descending. fromIndex is left as it is, so
     * the reload keeps the current window position under the new sort.
     */
    override fun onStateChanged(displayState: Int, orderState: Int) {
        displayStatus = displayState.sortField
        isAscending = orderState == 1
        loadStocks()
    }

    override fun onStop() {
        super.onStop()
        disposable?.dispose()
    }
}
