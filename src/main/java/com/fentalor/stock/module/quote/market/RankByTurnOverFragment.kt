/*
 * Shows a paged list of stocks ranked by trade amount for one market, with a trade-day picker that
 * reloads the list for the chosen day. fetchRecords is the only path to the rank query: offset 0
 * replaces the records, a larger offset appends to them, and each result is pushed into a
 * SlimAdapter that draws stock rows and a no-more footer. The loading flag is shared by the scroll
 * listener and fetchRecords so that the bottom of the list starts one page request at a time.
 * Hiding the fragment disposes the live request. Trade days are fetched once, and the date popup
 * reuses them.
 */
package com.fentalor.stock.module.quote.market

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentRankTurnoverBinding
import com.fentalor.stock.module.quote.api.MarketLoader
import com.fentalor.stock.module.quote.api.request.RankByTurnOverRequest
import com.fentalor.stock.module.quote.api.request.TradeDayRequest
import com.fentalor.stock.module.quote.api.response.RankByTurnOverResponse
import com.fentalor.stock.module.quote.api.response.TradeDayResponse
import com.fentalor.stock.module.quote.market.util.ScrollToBottomOrTopListener
import com.fentalor.stock.module.quote.market.view.DateSelectPopup
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.parseLongOrZero
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.utils.Check
import com.yx.basic.utils.DateUtil
import com.yx.basic.utils.log.YXLog
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import com.trello.rxlifecycle4.android.FragmentEvent
import quoteformat.ColorUtils2
import com.jakewharton.rxbinding4.view.clicks

/**
 * @Description 成交额排行
 */
class RankByTurnOverFragment : RankFragment<FragmentRankTurnoverBinding>() {
    /**
     * Defaults used until getBundleData reads the arguments; both values go into every rank
     * request.
     */
    private var market: String = "hs"
    private var isNorth: Boolean = true

    //每页大小
    val pageSize = 15

    private val marketLoader = MarketLoader()
    /**
     * Handle of the latest rank query; it is disposed before each new query and on hide, so a
     * stale response cannot write into records.
     */
    private var request: Disposable? = null

    /**
     * Power of ten taken from the last response's priceBase; with 2, a raw bid of 1234 is shown as
     * 12.34.
     */
    var priceScale = 0
    //当前查询日期
    var tradeDate: Long = 0
    /**
     * An empty list means the trade days are not loaded yet; loadTradeDays and onDateFilterClick
     * both branch on this, and the popup keeps a reference to this same list.
     */
    private val tradeDays: ArrayList<TradeDayResponse.TradeDay> = ArrayList()
    var dateFilterView: TextView? = null
    /**
     * Built on the first click that finds trade days, then reused for later clicks.
     */
    private var dateDialog: DateSelectPopup? = null

    private var adapter: SlimAdapter? = null
    /**
     * Holds RecordsBean rows and any footer markers, so it is typed Any and the click handler
     * filters it by type.
     */
    private val records: ArrayList<Any> = arrayListOf()

    //无更多数据的标记
    private val emptyFooter = RankByTurnOverResponse.EmptyFooter()

    //加载状态
    private var loading = false

    private var recyclerView: RecyclerView? = null


    /**
     * The bundle keys must match the ones getBundleData reads.
     */
    companion object {
        fun newInstance(market: String, isNorth: Boolean): RankByTurnOverFragment {
            val args = Bundle()
            args.putString("market", market)
            args.putBoolean("isNorth", isNorth)
            val fragment = RankByTurnOverFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBundleData() {
        super.getBundleData()
        // A missing argument falls back to the same "hs" and true defaults as the fields.
        market = arguments?.getString("market", "hs") ?: "hs"
        isNorth = arguments?.getBoolean("isNorth", true) ?: true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_turnover
    }

    override fun initBaseView(view: View) {
        dateFilterView = view.findViewById(R.id.tv_date_filter)
        dateFilterView?.setOnClickListener { onDateFilterClick(it) }

        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.run {

            layoutManager = LinearLayoutManager(mActivity)
            addOnScrollListener(object : ScrollToBottomOrTopListener() {
                override fun onReachBottom() {
                    // The flag is checked and set before fetching, so repeated bottom callbacks
                    // during a load start no second request; onRequestFinished clears it, and the
                    // next offset is the current record count.
                    if (!isLoading) {
                        isLoading = true
                        fetchRecords(records.size)
                    }
                }
            })
        }

        // The adapter picks the layout from the item's class: RecordsBean gets a stock row and
        // EmptyFooter gets the no-more row.
        adapter = SlimAdapter.create()
            .register(
                R.layout.item_rank_by_turnover,
                RankByTurnOverResponse.RecordsBean::class.java
            ) { data, injector -> bindItem(data, injector) }
            .register(
                R.layout.item_no_more,
                RankByTurnOverResponse.EmptyFooter::class.java,
                { data, injector ->
                    bindNoMore(data, injector)
                })
            .attachTo(recyclerView)
    }

    //初始化数据
    override fun loadInitialData() {
        fetchRecords(0)
    }

    //页面展示时刷新当前页面数据
    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        if (visible) {
            // The first visible showing fetches page one; later showings rebind the cached records
            // without a network call.
            if (records.isEmpty()) {
                fetchRecords(0)
            } else {
                //刷新数据
                adapter?.updateData(records)
            }
            loadTradeDays()
        } else {
            // Disposing also runs the doFinally step, and the flag is cleared here as well so
            // scrolling works after the fragment returns.
            request?.dispose()
            loading = false
        }
    }


    private fun loadTradeDays() {
        // Trade days are loaded at most once while the list is non-empty.
        if (tradeDays.isNotEmpty()) {
            return
        }
        marketLoader.queryTradeDay(TradeDayRequest(market, 0))
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ response ->
                if (response.isSuccess && response.data != null && Check.isNotEmpty(
                        response.data!!.tradeDataList
                    )
                ) {
                    // Clearing first keeps the list from holding duplicates, and the first entry
                    // becomes the label the filter shows.
                    tradeDays.clear()
                    tradeDays.addAll(response.data!!.dateInfo)
                    dateFilterView?.text =
                        (tradeDays[0].label + " " + tradeDays[0].detail)
                } else {
                    // A failed or empty response shows "--", and tradeDays stays empty, so the
                    // next filter click tries again.
                    dateFilterView?.text = "--"
                }
            }, { throwable ->
                throwable.printStackTrace()
                dateFilterView?.text = "--"
            })
    }


    private fun fetchRecords(s: Int) {
        // Disposing first means an older page cannot arrive after a newer one.
        request?.dispose()
        // doFinally runs on success, on error and on dispose, so loading is always reset;
        // bindUntilEvent ends the stream when the fragment is destroyed.
        request = marketLoader.queryRankByTurnOver(
                RankByTurnOverRequest(isNorth, market, tradeDate, s, pageSize)
            )
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .doFinally { onRequestFinished() }
            .subscribe({
                if (it.isSuccess && it.data != null) {
                    it.data?.run {
                        // The scale is updated before the adapter refresh so the rows bind with
                        // this response's scale.
                        priceScale = priceBase
                        if (s == 0) {
                            this@RankByTurnOverFragment.records.clear()
                        }
                        this@RankByTurnOverFragment.records.addAll(this.records)

                        //没有更多数据
                        if (this.records.size in 1..<pageSize) {
                            // With pageSize 15, a page of 1 to 14 rows means the list has ended
                            // and the footer is added; a full page of 15 adds none so the next
                            // scroll fetches more, and an empty page adds nothing.
                            this@RankByTurnOverFragment.records.add(emptyFooter)
                        }

                        adapter?.updateData(this@RankByTurnOverFragment.records)

                        // The empty view shows only when no records or footer are left.
                        mViewBinding.emptyView.visibility = if(this@RankByTurnOverFragment.records.isNotEmpty()) View.GONE else View.VISIBLE
                    }
                } else {
                    // A failed response leaves the records unchanged and shows the server's
                    // message.
                    Tip.showErrorToast(it.msg)
                }
            }, {
                // Network errors are only logged, and the list keeps its current rows.
                YXLog.e(TAG, it)
            })
    }

    //点击日期过滤器
    private fun onDateFilterClick(view: View) {
        if (tradeDays.isEmpty()) {
            // With no trade days yet, a click retries the load instead of opening the popup.
            loadTradeDays()
        } else {
            if (null == dateDialog) {
                dateDialog = DateSelectPopup(
                    mActivity,
                    tradeDays
                ) {
                    // The picked day is converted from "yyyy-MM-dd" to the "yyyyMMddHHmmssSSS"
                    // form and stored as a number for the request.
                    val date = DateUtil.changeDateFormat(it.date, "yyyy-MM-dd","yyyyMMddHHmmssSSS")
                    tradeDate = date.parseLongOrZero()
                    dateFilterView?.text = it.label + " " + it.detail
                    // Offset 0 replaces the list with the chosen day's ranking.
                    fetchRecords(0)
                }
            }
            dateDialog?.showPopup()
        }
    }

    private fun onRequestFinished() {
        loading = false
    }

    private fun bindNoMore(item: RankByTurnOverResponse.EmptyFooter, injector: IViewInjector) {}
    /**
     * Each price field is the raw integer divided by 10^priceScale; with priceScale 3, a bid of
     * 12345 shows as 12.345, and the net flow also picks its text color from that scaled value.
     */
    private fun bindItem(bean: RankByTurnOverResponse.RecordsBean, injector: IViewInjector) {
        injector.text(R.id.tv_name, bean.name)
            .text(
                R.id.tv_code,
                bean.code + "." + bean.market.uppercase(Locale.getDefault())
            )
            .text(
                R.id.tv_buy,
                ColorUtils2.formatValue(bean.bid / 10.0.pow(priceScale))
            )
            .text(
                R.id.tv_sell,
                ColorUtils2.formatValue(bean.ask / 10.0.pow(priceScale))
            )
            .text(
                R.id.tv_total_balance,
                ColorUtils2.formatValue(bean.total / 10.0.pow(priceScale))
            ).text(
                R.id.tv_flows,
                ColorUtils2.formatValueWithScale(
                    bean.netFlow / 10.0.pow(priceScale),
                    priceScale,
                    true
                )
            ).textColor(
                R.id.tv_flows,
                ColorUtils2.getChangeColor(
                    bean.netFlow / 10.0.pow(priceScale)
                )
            )

        // throttleFirst drops any further taps within 500 ms of the first, so a double tap opens
        // one detail screen.
        injector.itemView().clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(object : NextObserver<Unit>() {
                override fun onNext(unit: Unit) {
                    //要拼接为market + code
                    val codeList = ArrayList<String>()
                    // filterIsInstance drops footer markers, so each code is the market followed
                    // by the code, in list order.
                    codeList.addAll(records
                        .filterIsInstance<RankByTurnOverResponse.RecordsBean>()
                        .map {
                            "${it.market}${it.code}"
                        })
                    // With no stock rows in records, only the tapped stock is opened.
                    if (codeList.isEmpty()) {
                        StockDetailActivity.start(
                            mActivity,
                            bean.market, bean.code)
                    } else {
                        // The adapter position is passed as the index into codeList, which lines
                        // up with the rows because footers are only ever appended after them.
                        StockDetailActivity.startWithList(
                            mActivity,
                            codeList,
                            injector.itemPosition
                        )
                    }
                }
            })

    }

    val mAdapter: SlimAdapter?
        get() = adapter
    /**
     * Exposes the loading flag that the scroll listener reads and sets.
     */
    var isLoading: Boolean
        get() = loading
        set(value) {
            loading = value
        }
}
