/*
 * Shows a stock's order book as a list with an optional depth chart, fed by two quote streams.
 * attachStock, or a new stock id in updateQuoteInfo, stores the stock and opens both streams
 * through getDeepData. Each stream's onNext caches the latest payload on the main thread and hands
 * drawing to a Runnable, which runs directly the first time and is otherwise posted through a
 * UiThrottle unless deepCanRefresh is false. The gear and settings popups change the level count,
 * merge mode, column visibility and chart flag, save them to SettingsStore and request the data
 * again. onResume and onPause only fire if the view is registered as a lifecycle observer; pause
 * disposes both subscriptions and resume reopens them.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.fentalor.stock.module.quote.stockquote.adapter.DeepAdapter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.LayoutDeepAgreeBinding
import com.fentalor.stock.model.storage.sharedpreferences.SettingsStore
import com.fentalor.stock.module.quote.view.deep.DeepSetItem
import com.fentalor.stock.module.quote.view.deep.DeepSetPopupWindow
import com.fentalor.stock.module.quote.view.deep.GradePopupWindow
import com.fentalor.stock.utils.DropDownAnimUtil
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UiThrottle
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.common.HttpDomainPath
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.constant.GreyType
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.model.quote.data.DeepOrderQuoteData
import com.yx.quote.domainmodel.model.quote.data.DepthChartQuoteData
import com.yx.quote.domainmodel.stream.DeepOrderBookStream
import com.yx.quote.domainmodel.stream.DepthChartStream
import com.yxzq.support.skin.widget.SkinCompatConstraintLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import mod.ChipDataFormatter
import mod.DeepOrderBook
import mod.DeepOrderItem
import mod.DeepOrderUtils

/**
 * Implements Observer<QuoteInfo> so it can observe quote updates directly; onChanged just forwards
 * to updateQuoteInfo.
 */
class DeepLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr), GreyTypeView, LifecycleObserver,
    Observer<QuoteInfo> {

    private val binding: LayoutDeepAgreeBinding
    private val deepAdapter: DeepAdapter by lazy { DeepAdapter(context) }
    private var quoteInfo: QuoteInfo? = null
    private var disposable: Disposable? = null
    private var chartDisposable: Disposable? = null
    private var deepQuoteData: DeepOrderQuoteData? = null
    private var depthChartData: DepthChartQuoteData? = null
    private val bidPriceColor: IntArray
    private val askPriceColor: IntArray
    /**
     * Gear options offered by the gear popup; stays empty until setDeepGrade supplies them.
     */
    private var deepGrade = listOf<Int>()
    private val deepSet: List<DeepSetItem>
    private val quoteHelper: UiThrottle
    private val quoteChartHelper: UiThrottle
    /**
     * Set false through onScrollStateChanged; while false, stream payloads are still cached but no
     * redraw is posted, so the list catches up on the next emission after it turns true.
     */
    private var deepCanRefresh = true
    /**
     * Reset on every stock change so the first book of a new stock draws without throttling;
     * refreshDeepFirst below is never reset, so only the view's first quote update skips the
     * throttle.
     */
    private var refreshQuoteFirst = true
    private var refreshDeepFirst = true
    private var gradeWindow: PopupWindowBase? = null
    private var deepWindow: DeepSetPopupWindow? = null
    /**
     * Position of the last item toggled in the settings popup, or -1 if none; the auto-merge check
     * compares it to 2.
     */
    private var mSelectPosition = -1
    private var currDeepGear = 0
    private var stock: Stock? = null

    init {
        binding =
            LayoutDeepAgreeBinding.inflate(LayoutInflater.from(context), this)
        bidPriceColor = ResourceUtils.getColorArray(context, R.array.deep_bid_colors)
        askPriceColor = ResourceUtils.getColorArray(context, R.array.deep_ask_colors)
        // In the layout editor, fixed flags avoid touching SettingsStore (price, size and chart
        // on, merge off). At runtime each flag is read from its saved key, and the list positions
        // 0 to 3 match the types that the rest of the class looks up.
        deepSet = if (isInEditMode) mutableListOf(
            DeepSetItem(0, context.getString(R.string.deep_type_price), true),
            DeepSetItem(1, context.getString(R.string.deep_type_size), true),
            DeepSetItem(2, context.getString(R.string.deep_type_merge), false),
            DeepSetItem(3, context.getString(R.string.deep_type_chart), true)
        ) else mutableListOf(
            DeepSetItem(
                0,
                ResourceUtils.getString(R.string.deep_type_price),
                SettingsStore.getInstance().getBoolean("key_deep_order_set_price", true)
            ),
            DeepSetItem(
                1,
                ResourceUtils.getString(R.string.deep_type_size),
                SettingsStore.getInstance().getBoolean("key_deep_order_set_size", true)
            ),
            DeepSetItem(
                2,
                ResourceUtils.getString(R.string.deep_type_merge),
                SettingsStore.getInstance()
                    .getBoolean("key_deep_order_set_merge")
            ),
            DeepSetItem(
                3,
                ResourceUtils.getString(R.string.deep_type_chart),
                SettingsStore.getInstance()
                    .getBoolean("key_deep_order_set_chart", true)
            )
        )
        quoteHelper = UiThrottle.create()
        // The chart uses its own throttle with an interval argument of 500, so chart redraws and
        // book redraws never cancel each other.
        quoteChartHelper = UiThrottle.create(500)
        currDeepGear = getDeepGear()

        DropDownAnimUtil.attach(binding.titleView) {
            CommonWebViewActivity.start(
                context,
                "",
                HttpDomainPath.buildWebUrl("/webapp/market/generator.html?key=USDEPTH&intel_source=1")
            )
        }

        // Stays empty until the first order book arrives in runnable.
        binding.stateLayout.showEmptyView()

        // 设置适配器
        binding.recyclerView.setAdapter(deepAdapter)

        // 设置档位选择框
        binding.gearView.setOnClickListener { v ->
            if (gradeWindow == null) {
                // Created once and reused. It expects gearView to hold a plain integer, which
                // setDeepGrade writes. Picking a gear recomputes the bar scale for the rows
                // already shown, saves the gear, and reopens both streams with it.
                gradeWindow = GradePopupWindow(
                    context,
                    (binding.gearView.text.toString()).toInt()
                ) { o, gear ->
                    binding.gearView.setText(gear.toString() + "")
                    deepAdapter.maxValue = getMaxValue(gear, deepAdapter.dataList)
                    deepAdapter.gear = gear
                    SettingsStore.getInstance()
                        .saveInteger("key_deep_order_gear_new", gear)
                    currDeepGear = gear
                    getDeepData()
                }.apply { setAlphaBack(true) }
                gradeWindow?.setData(deepGrade)
            }
            gradeWindow?.showAsDropDown(v)
        }

        // 设置设置项选择框
        binding.settingView.setOnClickListener { v ->
            if (deepWindow == null) {
                // Types 0 and 1 only toggle adapter columns. Type 2 reopens the book stream with
                // the new merge flag. Any other type reopens the chart stream, which reads the
                // chart flag from deepSet to decide whether to hide the chart.
                deepWindow = DeepSetPopupWindow(context) { index, o ->
                    mSelectPosition = index
                    when (o.type) {
                        0 -> {
                            deepAdapter.priceVisible = o.checked
                            SettingsStore.getInstance()
                                .saveBoolean(
                                    "key_deep_order_set_price",
                                    o.checked
                                )
                        }
                        1 -> {
                            deepAdapter.sizeVisible = o.checked
                            SettingsStore.getInstance()
                                .saveBoolean(
                                    "key_deep_order_set_size",
                                    o.checked
                                )
                        }
                        2 -> {
                            getDeepOrderBookData(o.checked, currDeepGear)
                            SettingsStore.getInstance()
                                .saveBoolean(
                                    "key_deep_order_set_merge",
                                    o.checked
                                )
                        }
                        else -> {
                            getDepthChartData(currDeepGear)
                            SettingsStore.getInstance()
                                .saveBoolean(
                                    "key_deep_order_set_chart",
                                    o.checked
                                )
                        }
                    }
                }.apply { setAlphaBack(true) }
                deepWindow?.setData(deepSet)
            }
            deepWindow?.showAsDropDown(v)
        }
    }

    /**
     * 获取档位
     */
    private fun getDeepGear(): Int {
        // Defaults to 10 when nothing is saved, and is always 10 in the layout editor.
        return if (isInEditMode) 10
        else SettingsStore.getInstance()
            .getInteger("key_deep_order_gear_new", 10)
    }

    /**
     * 请求深度图和明细数据
     */
    private fun getDeepData() {
        // Merge mode comes from deepSet position 2, and is treated as off if that entry is
        // missing.
        getDeepOrderBookData(deepSet.getOrNull(2)?.checked ?: false, currDeepGear)
        getDepthChartData(currDeepGear)
    }

    /**
     * 获取盘口明细数据 DeepOrderBook
     */
    private val runnable = Runnable {
        // 先更新昨收和盘后价
        refreshQuoteInfo(false)
        // The quote fields are refreshed first, so close and position prices update even when no
        // book has arrived yet; without a book the current state view is left as it is.
        val orderList = deepQuoteData?.deepOrderList ?: return@Runnable
        binding.stateLayout.showSuccessView()
        val dataList: MutableList<DeepOrderBook> = ArrayList(orderList.size)
        // Colour indices carry across rows: each side starts with null, and every row feeds the
        // previous row's result index plus one into the next lookup.
        var bidColorIndex: Int? = null
        var askColorIndex: Int? = null
        orderList.forEachIndexed { index, it ->
            // 买盘
            var bidItem: DeepOrderItem? = null
            it.bid?.let { bid ->
                val result = DeepOrderUtils.getBidBackground(
                    it,
                    index,
                    orderList,
                    bidPriceColor,
                    bidColorIndex
                )
                // The second value of the pair is the colour index just used, and the first value
                // is the background for this row.
                bidColorIndex = result.second + 1
                bidItem = bid.run {
                    val sizeStr = DeepOrderUtils.formatNumberWithUnit(size)
                    val priceStr = DeepOrderUtils.formatPriceWithDigits(price, it.priceBase)
                    DeepOrderItem(price, priceStr, size, sizeStr, result.first)
                }
            }
            // 卖盘
            var askItem: DeepOrderItem? = null
            it.ask?.let { ask ->
                val result = DeepOrderUtils.getAskBackground(
                    it,
                    index,
                    orderList,
                    askPriceColor,
                    askColorIndex
                )
                askColorIndex = result.second + 1
                askItem = ask.run {
                    val sizeStr = DeepOrderUtils.formatNumberWithUnit(size)
                    val priceStr = DeepOrderUtils.formatPriceWithDigits(price, it.priceBase)
                    DeepOrderItem(price, priceStr, size, sizeStr, result.first)
                }
            }
            // Rows keep their original order and count, and a side with no quote is stored as
            // null.
            val item = DeepOrderBook(it.priceBase, bidItem, askItem)
            dataList.add(item)
        }
        // The scale is computed with the adapter's current gear before the list is swapped in, so
        // the new rows draw against a matching maximum.
        deepAdapter.maxValue = getMaxValue(deepAdapter.gear, dataList)
        deepAdapter.dataList = dataList
    }

    private fun getDeepOrderBookData(merge: Boolean, gear: Int) {
        // Without an attached stock nothing is requested, and any existing subscription is kept.
        val stock = stock ?: return
        // The old stream is disposed before the permission check, so a user whose permission is
        // below 2 also loses any stream that was already open.
        disposable?.dispose()
        // 行情权限等级不足时不请求
        if (SingleManager.getUserInfo().usdaQuotePermission < 2) return
        QuoteModelHelper.getQuoteManager().beginWatchStream(
            QuoteManager.buildDeepBookStream(stock, 1, merge, gear)
        ).filter {
            // Only emissions marked as data sources reach the UI.
            it.isDataSource
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : NextObserver<DeepOrderBookStream>() {
            override fun onNext(t: DeepOrderBookStream) {
                super.onNext(t)
                deepQuoteData = t.deepOrderData
                // The first emission per stock renders immediately; later ones go through
                // quoteHelper, and nothing is drawn while scrolling.
                if (deepCanRefresh) {
                    if (refreshQuoteFirst) {
                        refreshQuoteFirst = false
                        runnable.run()
                    } else quoteHelper.post(runnable)
                }
                // 未合并时无数据，自动切换为合并模式
                if (deepQuoteData == null && !merge) {
                    // Auto-merge happens only if the user has not toggled position 2 and
                    // ChipDataFormatter accepts the quote. It saves merge as on, and getDeepData
                    // then disposes this subscription and opens a merged one.
                    if (mSelectPosition != 2 && ChipDataFormatter.isMergeEligible(quoteInfo)) {
                        deepSet.getOrNull(2)?.checked = true
                        SettingsStore.getInstance().saveBoolean("key_deep_order_set_merge", true)
                        getDeepData()
                    } else if (t.isRequestSource) {
                        binding.stateLayout.showEmptyView()
                    }
                }

            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                // Kept so that the next request, or onPause, can cancel this stream.
                disposable = d
            }
        })
    }

    /**
     * 获取深度图数据 DepthChartQuoteData
     */
    private val chartRunnable = Runnable {
        // A null or empty list changes nothing, so the chart keeps its previous visibility and
        // data.
        val chartSize = depthChartData?.depthDataList?.size ?: 0
        if (chartSize > 0) {
            binding.depthChartView.visibility = View.VISIBLE
            binding.depthChartView.setData(depthChartData)
        }
    }

    private fun getDepthChartData(gear: Int) {
        val stock = stock ?: return
        // Disposed before the chart flag is checked, so unchecking the chart both hides it and
        // stops its stream.
        chartDisposable?.dispose()
        deepSet.find { it.type == 3 }?.let {
            if (!it.checked) {
                binding.depthChartView.visibility = View.GONE
                return
            }
        }
        // 行情权限等级不足时不请求
        if (SingleManager.getUserInfo().usdaQuotePermission < 2) return
        QuoteModelHelper.getQuoteManager().beginWatchStream(
            QuoteManager.buildDepthChartStream(stock, gear)
        ).filter {
            // Emissions must be both successful and data sources.
            it.isSuccessed
        }.filter {
            it.isDataSource
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : NextObserver<DepthChartStream>() {
            override fun onNext(t: DepthChartStream) {
                super.onNext(t)
                depthChartData = t.depthChartQuoteData
                if (deepCanRefresh) quoteChartHelper.post(chartRunnable)
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                chartDisposable = d
            }
        })
    }

    /**
     * Returns the largest bid or ask size among the first gear rows, and 0.0 for an empty list.
     * For example, with gear 2 and rows (bid 100, ask 50), (bid 30, ask 200), (bid 500), the third
     * row is skipped and the result is 200.
     */
    private fun getMaxValue(gear: Int, orderList: List<DeepOrderBook>): Double {
        var maxValue = 0.0
        var bid: Double
        var ask: Double
        orderList.forEachIndexed { index, orderBook ->
            if (index < gear) {
                orderBook.bid?.size?.let {
                    bid = it
                    maxValue = if (maxValue >= bid) maxValue else bid
                }
                orderBook.ask?.size?.let {
                    ask = it
                    maxValue = if (maxValue >= ask) maxValue else ask
                }
            }
        }
        return maxValue
    }

    private fun refreshQuoteInfo(isAnim: Boolean) {
        quoteInfo?.quote_data?.let {
            // During simple quote hours close is used as the reference price, and otherwise
            // pclose.
            if (quoteInfo?.isSimpleQuoteHours == true) deepAdapter.updateClose(it.close, isAnim)
            else deepAdapter.updateClose(it.pclose, isAnim)
        }
        quoteInfo?.position_quote?.let {
            val position = it.position_list
            // Only the first position entry is used; if the list is null or empty, the whole
            // method returns.
            if (position.isNullOrEmpty()) return
            deepAdapter.updatePosition(position[0].bid_price, position[0].ask_price, isAnim)
        }
    }
    //---------------------对外接口---------------------

    fun setDeepItemHeight(height: Int) {
        deepAdapter.itemHeight = height
        // While no book is shown, the state view is sized to five rows.
        binding.stateLayout.setStateHeight(height * 5)
    }

    fun setTitleHorizontalMargin(dimension: Int) {
        var params: ViewGroup.MarginLayoutParams =
            binding.titleView.layoutParams as ViewGroup.MarginLayoutParams
        // Start margin goes on the title and end margin on the gear view; the modified params are
        // set back so each view lays itself out again.
        params.marginStart = dimension
        binding.titleView.layoutParams = params
        params = binding.gearView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd = dimension
        binding.gearView.layoutParams = params
    }

    fun setDeepGrade(grades: List<Int>) {
        deepGrade = grades
        // Reloads the saved gear and reapplies the saved column flags, and updates an already
        // created gear popup.
        gradeWindow?.setData(deepGrade)
        val gear = getDeepGear()
        // 重置档位数
        binding.gearView.text = "$gear"
        deepAdapter.priceVisible = deepSet.getOrNull(0)?.checked ?: true
        deepAdapter.sizeVisible = deepSet.getOrNull(1)?.checked ?: true
        deepAdapter.gear = gear
    }

    fun onScrollStateChanged(canRefresh: Boolean) {
        deepCanRefresh = canRefresh
    }

    fun setDeepCallBack(callback: DeepAdapter.Callback?) {
        deepAdapter.callback = callback
        // Callbacks are enabled exactly when a non-null callback is given.
        deepAdapter.callbackEnabled = callback != null
    }

    fun updateQuoteInfo(quoteInfo: QuoteInfo?) {
        this@DeepLayout.quoteInfo = quoteInfo
        // A quote whose stock id differs from the attached stock switches stocks: first-draw mode
        // is reset, the empty view returns, and both streams reopen. A null id never switches.
        if (quoteInfo?.stockId != null && !TextUtils.equals(quoteInfo.stockId, stock?.id)) {
            refreshQuoteFirst = true
            binding.stateLayout.showEmptyView()
            attachStock(quoteInfo.stock)
        } else if (refreshDeepFirst) {
            refreshDeepFirst = false
            // A quote that does not switch stocks draws immediately the first time, and after that
            // only through the throttle while deepCanRefresh is true.
            quoteRunnable.run()
        } else if (deepCanRefresh) quoteInfoHelper.post(quoteRunnable)
    }

    /**
     * Animates only when refreshing is allowed. Like runnable and chartRunnable, it is assigned
     * after init has run; init only registers listeners, so none of these is called there.
     */
    private val quoteRunnable = Runnable { refreshQuoteInfo(deepCanRefresh) }

    // Quote refreshes use their own throttle, so a queued book redraw is not replaced by them.
    private val quoteInfoHelper = UiThrottle.create()

    fun attachStock(target: Stock?) {
        // Passing null clears the stock, and getDeepData then requests nothing.
        stock = target
        getDeepData()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        getDeepData()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Only the subscriptions are dropped; cached data and stored settings remain for onResume
        // to reuse.
        disposable?.dispose()
        chartDisposable?.dispose()
    }

    override fun onChanged(t: QuoteInfo) {
        updateQuoteInfo(t)
    }

    override fun setGreyType(@GreyType type: Int) {
        GreyTypeUtils.applyGreyType(this, type)
    }

}
