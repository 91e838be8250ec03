/*
 * Shows a sortable, paged ranking of capital flows for one market and direction, with a trade date
 * the user can pick. initBaseView wires the sort header, bottom-scroll paging and a two-type
 * adapter, then fetches the trade-day list. Every reload goes through loadRank: it cancels any
 * running query, sends the current date and sort state, and then replaces or extends the shared
 * records list that the adapter and the click handler both read. Showing the fragment again
 * reloads or redraws the list, and hiding it cancels the query.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentRankFlowsBinding
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.request.RankByCapitolFlowsRequest
import com.fentalor.stock.module.quote.api.request.TradeDayRequest
import com.fentalor.stock.module.quote.api.response.RankByCapitolFlowsResponse
import com.fentalor.stock.module.quote.api.response.TradeDayResponse
import com.fentalor.stock.module.quote.market.util.ScrollToBottomOrTopListener
import com.fentalor.stock.module.quote.market.view.DateSelectPopup
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.parseLongOrZero
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.utils.Check
import com.yx.basic.utils.DateUtil
import com.yx.basic.utils.Utils
import com.yx.basic.utils.log.YXLog
import io.reactivex.rxjava3.disposables.Disposable
import com.trello.rxlifecycle4.android.FragmentEvent
import quoteformat.ColorUtils2
import com.jakewharton.rxbinding4.view.clicks
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class RankByFlowsFragment : RankFragment<FragmentRankFlowsBinding>() {
    /**
     * Held so that a newer loadRank call, or hiding the fragment, can cancel a response still in
     * flight.
     */
    private var queryDisposable: Disposable? = null
    private var recyclerView: RecyclerView? = null
    private var dateTitleView: TextView? = null
    /**
     * Stays 0 until a date is picked from the popup, so the first requests carry 0 as the date.
     */
    private var tradeDateMillis: Long = 0
    private var isNorth = true
    /**
     * Set by loadRank and cleared in its doFinally; the bottom-scroll listener checks it so that
     * paging requests do not stack up.
     */
    private var loading = false
    /**
     * Stops a second trade-day request while one is running, since both the view setup and date
     * clicks can start one.
     */
    private var tradeDayRequesting = false
    private var updateDateView: TextView? = null
    private var titleContainer: LandTitleContainer? = null
    /**
     * The power of ten that volume, amount and ratio are divided by; each rank response replaces
     * it with its priceBase.
     */
    private var priceDecimals = 0
    private var dateSelectPopup: DateSelectPopup? = null
    private var adapter: SlimAdapter? = null
    /**
     * Also decides when paging has ended: a page shorter than this gets the no-more marker.
     */
    private val pageSize = 15
    private var sortField = 1
    /**
     * Sent as a boolean flag that is true only when the value is 1.
     */
    private var sortOrder = 1
    private var market = "hs"
    private val marketLoader = MarketLoader()
    private val tradeDays = arrayListOf<TradeDayResponse.DateInfo>()
    /**
     * Holds RecordsBean rows and possibly one trailing NoMoreItem; its size is the offset for the
     * next page.
     */
    private val records = arrayListOf<Any>()
    /**
     * One shared marker instance, appended at most once per short page.
     */
    private val noMoreItem = RankByCapitolFlowsResponse.NoMoreItem()

    companion object {
        // The arguments stored here are read back in getBundleData, which falls back to "hs" and
        // north when they are absent.
        fun create(market: String, isNorth: Boolean): RankByFlowsFragment {
            val fragment = RankByFlowsFragment()
            val args = Bundle()
            args.putString("market", market)
            args.putBoolean("isNorth", isNorth)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        market = arguments?.getString("market", "hs") ?: "hs"
        isNorth = arguments?.getBoolean("isNorth", true) ?: true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_flows
    }

    fun getMAdapter(): SlimAdapter? {
        return adapter
    }

    override fun initBaseView(view: View) {
        mViewBinding.updateDateText.run {
            updateDateView = this
        }
        mViewBinding.dateText.run {
            dateTitleView = this
            setOnClickListener {
                onDateClick(it)
            }
        }
        (view.findViewById<LandTitleContainer>(R.id.container)?.run {
            titleContainer = this
            registerListener()
            setDoubleStatus(true)
            reSetChildState(sortField, sortOrder)
            setChangeListener { field, order ->
                onSortChanged(field, order)
            }
        })
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(mActivity)
            this.addOnScrollListener(object :
                ScrollToBottomOrTopListener() {
                // Passes the current record count as the page argument, so each bottom scroll asks
                // for rows after those already shown.
                override fun onReachBottom() {
                    if (!isLoading()) {
                        setLoading(true)
                        loadRank(records.size)
                    }
                }
            })
        }
        // Routes each item to its layout by class: rank rows to item_rank_by_flows, the end marker
        // to item_no_more.
        adapter = SlimAdapter.create()
            .register(R.layout.item_rank_by_flows, RankByCapitolFlowsResponse.RecordsBean::class.java) { itemData, injector ->
                bindRecordItem(itemData, injector)
            }
            .register(R.layout.item_no_more, RankByCapitolFlowsResponse.NoMoreItem::class.java) { itemData, injector ->
                bindNoMoreItem(itemData, injector)
            }.attachTo(recyclerView)
        // Trade days are fetched once the views exist, because the result writes into
        // dateTitleView and updateDateView.
        loadTradeDays()
    }

    override fun refresh() {
        loadRank(0)
    }

    override fun onResume() {
        super.onResume()
        // This reloads or redraws only when isShowing is false, the same way onVisibleChange does
        // when the fragment becomes visible.
        if (!isShowing) {
            if (records.isEmpty()) {
                loadRank(0)
            } else {
                adapter?.updateData(records)
            }
        }
    }

    override fun onSkinChanged(change: Boolean) {
        super.onSkinChanged(change)
        titleContainer?.reSetChildState(sortField, sortOrder)
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        if (visible) {
            if (records.isEmpty()) {
                loadRank(0)
            } else {
                adapter?.updateData(records)
            }
        } else {
            // Hiding cancels the query and clears loading, so the next bottom scroll after
            // returning is not blocked.
            queryDisposable?.dispose()
            loading = false
        }
    }

    private fun onSortChanged(field: Int, order: Int) {
        sortField = field
        sortOrder = order
        // A new sort order starts again from the first page, which replaces the records.
        loadRank(0)
    }

    private fun loadTradeDays() {
        if (tradeDays.isEmpty() && !tradeDayRequesting) {
            tradeDayRequesting = true
            marketLoader.queryTradeDay(TradeDayRequest(market, if (market == "hk") 2 else 0))
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .doFinally {
                    resetTradeDayRequesting()
                }
                .subscribe(
                    {
                        // The list is replaced only when the response is successful and holds
                        // trade data; otherwise the title shows "--" and tradeDays stays empty.
                        if (it.isSuccess && it.data != null && Check.isNotEmpty(it.data.tradeDataList)) {
                            tradeDays.clear()
                            tradeDays.addAll(it.data.getDateInfo())
                            // A full list of 32 days drops its first two entries
                            if (tradeDays.size == 32) {
                                tradeDays.removeAt(0)
                                tradeDays.removeAt(0)
                            }
                            // After any trimming, the first entry is used for both labels; for
                            // "hk" the settlement tip is formatted with "+2", and for other
                            // markets with an empty string.
                            dateTitleView?.text = "${tradeDays[0].displayDate} ${tradeDays[0].displaySuffix}"
                            updateDateView?.text =
                                ResourceUtils.getFormattedString(mActivity, R.string.update_date, tradeDays[0].displayDate) +
                                        "（${
                                            ResourceUtils.getFormattedString(
                                                mActivity,
                                                R.string.tips_of_jys_jiesuan,
                                                if (market == "hk") "+2" else ""
                                            )
                                        }）"
                        } else {
                            dateTitleView?.text = "--"
                        }
                    }, {
                        it.printStackTrace()
                        dateTitleView?.text = "--"
                    }
                )
        }
    }

    private fun bindRecordItem(bean: RankByCapitolFlowsResponse.RecordsBean, injector: IViewInjector) {
        injector.text(R.id.tv_name, bean.name)
            .text(R.id.tv_code, bean.code + "." + bean.market.uppercase(Locale.getDefault()))
            .text(R.id.tv_stock_vol, Utils.addCommaForStr(0, (bean.volume / 10.0.pow(priceDecimals)).toString(), true))
            .textColor(R.id.tv_stock_vol, ColorUtils2.getChangeColor(bean.volume))
            .text(R.id.tv_amount, ColorUtils2.formatNumber(bean.amount / 10.0.pow(priceDecimals), priceDecimals, true))
            .textColor(R.id.tv_amount, ColorUtils2.getChangeColor(bean.amount))
            .text(R.id.tv_rate, Utils.reBuildNum(priceDecimals, bean.ratio / 10.0.pow(priceDecimals)) + "%")
        // throttleFirst drops further taps within 500 ms of the first, so one tap opens the detail
        // screen once.
        injector.itemView().clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(StockClickObserver(bean, injector))
    }

    private fun bindNoMoreItem(bean: RankByCapitolFlowsResponse.NoMoreItem, injector: IViewInjector) {

    }


    inner class StockClickObserver(
        private val bean: RankByCapitolFlowsResponse.RecordsBean,
        private val injector: IViewInjector
    ) : NextObserver<Unit>() {

        override fun onNext(t: Unit) {
            val selectList = arrayListOf<String>()
            // Builds market+code keys from the rank rows only; the NoMoreItem marker is filtered
            // out.
            selectList.addAll(records.filterIsInstance<RankByCapitolFlowsResponse.RecordsBean>().mapNotNull { it.market + it.code })
            // The list is empty only when records holds no rank rows, and then the tapped stock
            // opens by itself.
            if (selectList.isEmpty()) {
                StockDetailActivity.start(
                    mActivity,
                    bean.market,
                    bean.code,
                )
            } else {
                // The tapped row's adapter position is passed as the index into selectList. This
                // lines up because the marker can only be the last item.
                StockDetailActivity.startWithList(
                    mActivity,
                    selectList,
                    injector.itemPosition
                )
            }
        }

    }

    private fun onDateClick(view: View?) {
        // While no trade days are loaded, a click starts a fetch instead of opening the popup, so
        // the user has to click again.
        if (tradeDays.isEmpty()) {
            loadTradeDays()
        } else {
            if (dateSelectPopup == null) {
                // The popup is built once around the tradeDays list, which is only filled while it
                // is empty.
                dateSelectPopup = DateSelectPopup(mActivity, tradeDays, DateSelectListener())
            }
            dateSelectPopup?.showPopup()
        }
    }

    private inner class DateSelectListener : (TradeDayResponse.DateInfo) -> Unit {
        override fun invoke(item: TradeDayResponse.DateInfo) {
            onDateSelected(item)
        }

        fun onDateSelected(item: TradeDayResponse.DateInfo) {
            // Turns the picked yyyy-MM-dd date into a yyyyMMddHHmmssSSS string; parseLongOrZero
            // then turns that into the value sent as tradeDateMillis.
            val newDateStr = DateUtil.changeDateFormat(
                item.date,
                "yyyy-MM-dd",
                "yyyyMMddHHmmssSSS"
            )
            setTradeDateMillis(newDateStr.parseLongOrZero())
            dateTitleView?.text = "${item.displayDate} ${item.displaySuffix}"
            // A new date always reloads from the first page.
            loadRank(0)
        }
    }


    private fun loadRank(page: Int) {
        // Cancelling first means only the latest request's response can update records.
        queryDisposable?.dispose()
        loading = true
        queryDisposable = marketLoader.queryRankByFlows(
            RankByCapitolFlowsRequest(
                isNorth, market,
                tradeDateMillis, page, pageSize, sortField, sortOrder == 1
            )
        ).compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doFinally {
                resetLoading()
            }.subscribe(
                {
                    // On a failed response, only a toast is shown and the current records stay.
                    if (it.isSuccess && it.data != null) {
                        setPriceDecimals(it.data.priceBase)
                        // Page 0 replaces the list; any other value appends to it.
                        if (page == 0) {
                            records.clear()
                        }
                        records.addAll(it.data.records)
                        // For example, with pageSize 15: 7 rows add the marker, 15 rows do not,
                        // and 0 rows add nothing.
                        if (1 <= it.data.records.size && it.data.records.size < pageSize) {
                            records.add(noMoreItem)
                        }
                        adapter?.updateData(records)
                        // The empty view shows only when there are no rows and no marker.
                        mViewBinding.emptyView.visibility = if (records.isNotEmpty()) View.GONE else View.VISIBLE
                    } else {
                        Tip.showErrorToast(it.msg)
                    }
                },
                {
                    // Errors are only logged; the list and the empty view keep their previous
                    // state.
                    YXLog.e(TAG, it)
                }
            )
    }

    private fun resetLoading() {
        loading = false
    }

    private fun resetTradeDayRequesting() {
        tradeDayRequesting = false
    }

    fun setTradeDateMillis(tradeDateMillis: Long) {
        this.tradeDateMillis = tradeDateMillis
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun setPriceDecimals(priceDecimals: Int) {
        this.priceDecimals = priceDecimals
    }

    fun getMarket(): String {
        return market
    }

    fun getDateView(): TextView? {
        return this.dateTitleView
    }

    fun getUpdateDateView(): TextView? {
        return updateDateView
    }
}
