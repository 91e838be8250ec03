/*
 * Lists one market's marginable stocks as a live, sortable window over the full rank. loadStocks
 * disposes the previous subscription and watches a MARGIN_ALL rank stream from fromIndex for
 * pageSize rows, sorted by displayStatus in the current direction. The scroll listener moves
 * fromIndex by five rows near either edge of the window, and a title column change resets the
 * sort; both then call loadStocks. Visibility starts and stops the stream, and pull-to-refresh and
 * the reload button reuse the same path.
 */
package com.fentalor.stock.module.quote.market.margin

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.bean.market.StockItem
import com.fentalor.stock.databinding.FragmentMarginStockBinding
import com.fentalor.stock.module.quote.market.margin.adapter.MarginStockAdapter
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.hvscroll.HVSItemClickListener
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.NetUtil
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.stream.MultipleRankStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * One market's page of marginable stocks (MARGIN_ALL rank, sortable by the title columns, a window
 * of pageSize rows that follows the scroll). A row opens the stock detail pager over the loaded rows.
 */
class MarginStockFragment : BaseBindFragment<FragmentMarginStockBinding>(),
    LandTitleContainer.LandTitleStatusListener {

    private val market: String by lazy { arguments?.getString(KEY_MARKET) ?: "hk" }
    private lateinit var adapter: MarginStockAdapter
    private var disposable: Disposable? = null
    /**
     * First rank row of the watched window; pushes for any other start are ignored.
     */
    private var fromIndex = 0
    /**
     * Total rows the server reports; 0 until the first push, which keeps scroll paging off.
     */
    private var totalCount = 0
    private val pageSize = 30
    /**
     * Current sort field, starting at 65, the margin-ratio column; title columns map to it through
     * sortField.
     */
    private var displayStatus = 65
    private var isAscending = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (totalCount <= pageSize) return
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            var from = fromIndex
            // fromIndex starts at 0 and moves only in steps of 5, so the from > 0 check keeps it
            // from going negative. With 30 rows from 40, scrolling up while the first visible row
            // is 45 or less moves it to 35; scrolling down while the last visible row is 65 or
            // more moves it to 45.
            if (from > 0 && layoutManager.findFirstVisibleItemPosition() - from <= 5 && dy < 0) {
                from -= 5
            } else if (from + pageSize - layoutManager.findLastVisibleItemPosition() <= 5 && dy > 0) {
                from += 5
            }
            // Reloading only on a change keeps scrolls inside the margin from restarting the
            // stream.
            if (from != fromIndex) {
                fromIndex = from
                loadStocks()
            }
        }
    }

    override fun initBaseView(view: View) {
        super.initBaseView(view)
        mViewBinding.statusView.setOnReloadListener {
            mViewBinding.statusView.showLoadingView()
            loadStocks()
        }
        mViewBinding.refreshLayout.setOnRefreshListener { loadStocks() }
        mViewBinding.titleLayout.titleContainer.run {
            setDoubleStatus(true)
            registerListener()
            // The header starts on the current sort field's column, with order state 2 for
            // descending and 1 for ascending, matching how onStateChanged reads orderState.
            reSetChildState(displayStatus.titleColumn, if (isAscending) 1 else 2)
            setChangeListener(this@MarginStockFragment)
        }
        adapter = MarginStockAdapter(requireContext(), null)
        adapter.setItemClickListener(object : HVSItemClickListener {
            override fun onItemClick(position: Int): Boolean {
                // The pager gets ids of the loaded window only, and the position is the row's
                // index in adapter.datas, not the adapter position.
                adapter.getStockItem(position)?.let { item ->
                    StockDetailActivity.openStockList(mActivity,
                        adapter.datas.map { it.quoteInfo.stock.id }, adapter.datas.indexOf(item))
                }
                return true
            }
        })
        adapter.scrollObserver.register(mViewBinding.titleLayout.hvsTitleScrollview)
        mViewBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SimpleListDividerDecorator(ResourceUtils.getDrawable(requireContext(), R.drawable.line_divider), true))
            adapter = this@MarginStockFragment.adapter
            addOnScrollListener(scrollListener)
        }
        mViewBinding.ivBack.visibility = View.GONE
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        if (visible) loadStocks() else disposable?.dispose()
    }

    private fun loadStocks() {
        disposable?.dispose()
        val permission = SingleManager.getUserInfo().getQuotePermission(market)
        // Permission 1 or lower is sent as level 0; higher levels pass through, and the adapter
        // gets the same level.
        val level = if (permission <= 1) 0 else permission
        val stream: MultipleRankStream = QuoteManager.buildMultipleRankStream(market, "MARGIN_ALL",
            displayStatus, if (isAscending) 0 else 1, fromIndex, pageSize, 0, level)
        adapter.setQuotePermission(level)
        // With the 200 ms delayed subscription, a call that quickly follows, such as during a
        // scroll, disposes the old stream before it subscribes.
        disposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(stream, GlobalSettingManager.get().rankPallFreq)
            .delaySubscription(200, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { mViewBinding.refreshLayout.finishRefresh() }
            .subscribe({ rankStream ->
                if (rankStream.isSuccessed) {
                    // A push for a start other than the current fromIndex, or with no rows, leaves
                    // the adapter alone; the status view is still updated below.
                    if (rankStream.singleRankInfo != null && rankStream.singleRank.from == fromIndex) {
                        totalCount = rankStream.singleRank.total
                        adapter.updateData(fromIndex, totalCount,
                            rankStream.singleRankInfo.map { StockItem("MARGIN_ALL", it) })
                    }
                    if (adapter.itemCount > 0) mViewBinding.statusView.showSuccessView()
                    else mViewBinding.statusView.showEmptyView()
                } else {
                    showFailure()
                }
            }) { throwable ->
                showFailure()
                Tip.showToastById(R.string.network_error)
                YXLog.e(TAG, throwable.localizedMessage)
            }
    }

    private fun showFailure() {
        // Rows already shown keep the list visible over a failure; otherwise a connected device
        // shows the error view and no connection shows the timeout view.
        when {
            adapter.itemCount > 0 -> mViewBinding.statusView.showSuccessView()
            NetUtil.isNetWorkConnected(requireContext()) -> mViewBinding.statusView.showErrorView()
            else -> mViewBinding.statusView.showTimeoutView()
        }
    }

    override fun onStateChanged(displayState: Int, orderState: Int) {
        // The column index becomes its sort field and orderState 1 means ascending; fromIndex is
        // kept, so the new sort loads at the current window.
        displayStatus = displayState.sortField
        isAscending = orderState == 1
        loadStocks()
    }

    companion object {
        private const val KEY_MARKET = "key_market"

        @JvmStatic
        fun newInstance(market: String) = MarginStockFragment().apply {
            arguments = Bundle().apply { putString(KEY_MARKET, market) }
        }
    }
}
