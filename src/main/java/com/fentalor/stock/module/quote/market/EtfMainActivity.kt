/*
 * Shows ETF categories as a two-level list: a title row for each first-level category, followed by
 * a row holding that category's second-level entries. loadEtfData chains two rank-stream requests.
 * The first response fills etfMap with one title per category and drives one second-level request
 * per category. The second response appends item lists to the matching map entries, and
 * refreshAdapter flattens the map into the outer adapter. The current subscription is kept in
 * disposable so that a reload or onDestroy can cancel it first.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutEtfItemConteinerBinding
import com.fentalor.stock.module.quote.market.bean.EtfItemBean
import com.fentalor.stock.module.quote.market.bean.EtfTitleBean
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.TitleBar
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.inject.IViewInjector
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.MaybeNextObserver
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.utils.log.YXLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.constant.ConstCode
import com.yx.quote.domainmodel.stream.MultipleRankStream
import com.yx.quote.domainmodel.stream.bean.RankInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class EtfMainActivity : BaseActivity() {

    companion object Launcher {
        /**
         * Read by initBaseData, but start adds no extras, so a launch through start falls back to
         * "us".
         */
        private const val KEY_INTENT_MARKET = "key_intent_market"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, EtfMainActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val titleBar by lazy { findViewById<TitleBar>(R.id.title_bar) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val stateLayout by lazy { findViewById<StateLayout>(R.id.state_layout) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

    /**
     * Keyed by first-level stock code. Each list holds its EtfTitleBean first, then any
     * EtfBeanList rows. mutableMapOf keeps insertion order, so rows follow the order of the
     * first-level response.
     */
    private val etfMap = mutableMapOf<String, MutableList<Any>>()
    /**
     * Flattened rows given to the outer adapter; cleared and rebuilt on every refreshAdapter call.
     */
    private val data = ArrayList<Any>()
    /**
     * Set in onSubscribe; disposeSubscription uses it to cancel an in-flight load.
     */
    private var disposable: Disposable? = null
    private lateinit var mSliAdapter: SlimAdapter
    private var market = "us"

    override fun getLayoutId(): Int = R.layout.activity_etf_main

    override fun initBaseData() {
        super.initBaseData()
        market = intent.getStringExtra(KEY_INTENT_MARKET) ?: "us"
    }

    override fun initBaseView() {
        super.initBaseView()
        titleBar.leftRightView.setOnClickListener { onBackClick(it) }
        // finishRefresh runs right after the load starts, so the pull indicator closes before any
        // response arrives.
        refreshLayout.setOnRefreshListener { refreshLayout ->
            loadEtfData()
            refreshLayout.finishRefresh()
        }
        stateLayout.setOnReloadListener { onReload() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        mSliAdapter = SlimAdapter.create()
            .register(R.layout.layout_etf_title, EtfTitleBean::class.java) { it, injector ->
                bindEtfTitle(it, injector)
            }
            .register(R.layout.layout_etf_item_conteiner, EtfBeanList::class.java) { it, injector ->
                bindEtfItemContainer(it, injector)
            }
            .attachTo(recyclerView)
        loadEtfData()
    }

    private fun bindEtfItemContainer(it: EtfBeanList, injector: IViewInjector) {
        val itemBinding = LayoutEtfItemConteinerBinding.bind(injector.itemView())
        // Recycled item views keep the nested adapter built the first time, and each later bind
        // only swaps its data.
        if (itemBinding.recyclerView.adapter == null) {
            itemBinding.recyclerView.layoutManager = FlexboxLayoutManager(this)
            itemBinding.recyclerView.adapter = SlimAdapter.create()
                .register(R.layout.layout_etf_item, EtfItemBean::class.java) { it, injector ->
                    bindEtfItem(it, injector)
                }
                .attachTo(itemBinding.recyclerView)
        }
        (itemBinding.recyclerView.adapter as? SlimAdapter)?.updateData(it.data)
    }

    private fun bindEtfItem(it: EtfItemBean, injector: IViewInjector) {
        injector.text(R.id.tv_etf_name, it.etfName)
        // Opens the rank screen for this one ETF within its category.
        injector.itemView().setOnClickListener { _ ->
            ETFRankActivity.start(this, market, it.etfCategoryName, it.etfCategoryCode, it.etfCode)
        }
    }

    private fun bindEtfTitle(it: EtfTitleBean, injector: IViewInjector) {
        injector.text(R.id.title_tag, it.etfName)
        // The title opens the category itself, so the ETF code argument is empty.
        injector.itemView().setOnClickListener { _ ->
            ETFRankActivity.start(this, market, it.etfName, it.etfCode, "")
        }
    }

    private fun loadEtfData() {
        // 取消如果有的话
        disposeSubscription()
        // The same permission goes into the first-level request and every second-level request.
        val permission = SingleManager.getUserInfo().getQuotePermission(market)

        val streams: MutableList<RankInfo?> = mutableListOf()
        // 一级板块
        val stream = RankInfo(
            market, "HOTETFFIRST_ALL", 1, 1,
            0, Int.MAX_VALUE, 0, permission
        )
        streams.add(stream)
        // Each filter turns a failed or list-less response into an empty Maybe, which skips the
        // rest of the chain.
        QuoteModelHelper.getQuoteManager().requestStream(
            QuoteManager.buildMultipleRankStream("etfMainActivity_1", streams)
        )
            .filter { hasStreamSucceeded(it) }
            .filter { hasRankInfoList(it) }
            .flatMap {
                // Cleared only once a first-level response has passed both filters, so a failed
                // request leaves the previous categories untouched.
                etfMap.clear()
                val secondEtfRanks: MutableList<RankInfo?> = mutableListOf()
                // 遍历板块找出二级内容
                it.rankInfoList.forEach { rankInfo ->
                    rankInfo.datas.forEach {
                        // A code that appears twice overwrites its title, yet still adds a second
                        // request, so both second-level results land in the same list.
                        etfMap[it.stock.code] = mutableListOf(
                            EtfTitleBean(
                                it.stock.market,
                                it.stock.name,
                                it.stock.code
                            )
                        )
                        // Requests differ from the first-level one only in code and in 6 where
                        // that one uses Int.MAX_VALUE.
                        secondEtfRanks.add(
                            RankInfo(
                                market,
                                ConstCode.getEtfSecondCode(it.stock.code),
                                1,
                                1, 0, 6, 0,
                                permission
                            )
                        )
                    }
                }
                // 查询二级板块
                QuoteModelHelper.getQuoteManager().maybeStream(
                    QuoteManager.buildMultipleRankStream("etfMainActivity_2", secondEtfRanks)
                )
            }
            .filter { isStreamSuccessful(it) }
            .filter { isRankInfoListAvailable(it) }
            .doOnSuccess { stream ->
                stream.rankInfoList.forEach { rankInfo ->
                    // The second-level code is the first-level code plus "_ALL" (getEtfSecondCode),
                    // so the first-level code that keys etfMap is the code less that suffix.
                    val code = rankInfo.code.removeSuffix("_ALL")
                    etfMap[code]?.let {
                        // The first element is always the EtfTitleBean put there when the first
                        // level was parsed, so the cast holds. The value taken is the category's
                        // display name.
                        val etfCategoryCode = (it[0] as EtfTitleBean).etfName
                        val list =
                            rankInfo.datas.map { etfDetail ->
                                EtfItemBean(
                                    etfCategoryCode,
                                    code,
                                    etfDetail
                                )
                            }
                        // A category whose second-level rank is absent keeps only its title row.
                        it.add(EtfBeanList(data = list))
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { stateLayout.showSuccessView() }
            .subscribe(object : MaybeNextObserver<MultipleRankStream>() {
                // Runs only when both requests succeed and return a list. Otherwise the Maybe
                // completes empty, the loading view is cleared and the rows stay as they were.
                override fun onSuccess(t: MultipleRankStream) {
                    // Rebuilds rows from etfMap, which doOnSuccess has already filled before the
                    // switch to the main thread.
                    super.onSuccess(t)
                    refreshAdapter()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Stored so the next loadEtfData or onDestroy can cancel this load before
                    // another one rebuilds etfMap.
                    disposable = d

                }

            })
    }

    /**
     * Wraps one category's EtfItemBean list so the outer adapter can register it as a single row
     * type.
     */
    private class EtfBeanList(val data: List<Any>) {
        /**
         * Two wrappers with equal item lists compare equal regardless of identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EtfBeanList) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "ETFBeanList(data=$data)"
        }
    }

    /**
     * Logs the error for a failed first-level response before the filter drops it.
     */
    private fun hasStreamSucceeded(it: MultipleRankStream): Boolean {
        if (!it.isSuccessed) YXLog.e(TAG, it.error.toString())
        return it.isSuccessed
    }

    private fun hasRankInfoList(it: MultipleRankStream): Boolean = it.rankInfoList != null

    /**
     * Applies the same success check and logging to the second-level response.
     */
    private fun isStreamSuccessful(it: MultipleRankStream): Boolean {
        if (!it.isSuccessed) YXLog.e(TAG, it.error.toString())
        return it.isSuccessed
    }

    private fun isRankInfoListAvailable(it: MultipleRankStream): Boolean = it.rankInfoList != null

    private fun onReload() {
        // The loading view stays until doOnComplete or refreshAdapter shows the success view.
        stateLayout.showLoadingView()
        loadEtfData()
    }

    /**
     * For example, categories A then B, both matched, give [TitleA, ListA, TitleB, ListB]. If B
     * has no second-level rank, the result is [TitleA, ListA, TitleB].
     */
    fun refreshAdapter() {
        stateLayout.showSuccessView()
        data.clear()
        etfMap.forEach {
            data.addAll(it.value)
        }
        mSliAdapter.updateData(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A title passed as "key_title" replaces the title bar text; start passes none.
        intent.getStringExtra("key_title")?.let { titleBar.setTitle(it) }
        titleBar.titleBarLayout.background = null
        setStatusBarColor(window, ResourceUtils.getColor(R.color.market_background))
    }

    override fun onDestroy() {
        // Cancels the pending load before teardown, so a late response does not update views of a
        // destroyed activity.
        disposeSubscription()
        super.onDestroy()
    }

    private fun onBackClick(it: View) {
        finish()
    }

    fun disposeSubscription() {
        // Only a stored, not yet disposed subscription is cancelled, so repeated calls are
        // harmless.
        if (null != disposable && !disposable!!.isDisposed) disposable?.dispose()
    }
}
