/*
 * Lets the user search stocks, pick up to three of them and preview their K-lines together in one
 * chart. Typing in the search field requests a stock stream whose results fill the search list.
 * Tapping a result moves that same CompareStock object into the selected list, so its selected
 * flag is shared by both adapters. Each change to the selection first checks US index quote
 * permission, and only when nothing is missing does it fetch K-line data for every selected stock
 * in parallel and hand the merged result to the chart. The permission panel's button sends the
 * user to login, account opening, declaration or a user-info refresh, depending on the user's
 * state.
 */
package com.fentalor.stock.module.quote.kcompare

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.compare.CompareStock
import app.misavex.MisaVexRouter
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.MultiKlineActivity
import com.fentalor.stock.module.quote.view.MultiKlineView
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.user.UsQuoteStatementActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.SimpleTextWatcher
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.SingleNextObserver
import com.yx.basic.model.http.engine.base.RxSchedulers
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.quote.conduct.http.QuoteHttpLoader
import com.yx.quote.conduct.http.api.response.KLineResponse
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.KLineData
import com.yx.quote.domainmodel.stream.StocksStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import mod.ChipDataFormatter
import com.fentalor.stock.utils.TradeConfig

class KCompareSelectActivity : BaseActivity() {
    /**
     * Backing list for the search adapter; it is cleared and refilled in place, so the adapter
     * always holds this same instance.
     */
    private  val searchResults: MutableList<CompareStock>  = mutableListOf()
    /**
     * Order matters: a stock's position here is the key its K-line data gets in klineDataMap and
     * the order of stocks passed to the chart. The list is shared with mSelectedAdapter.
     */
    private val selectedStocks: MutableList<CompareStock>  = mutableListOf()
    private lateinit var mSearchAdapter: KSearchAdapter
    private lateinit var mSelectedAdapter: KSearchAdapter
    /**
     * The in-flight search subscription, kept so that a newer keyword can cancel it before
     * starting its own request.
     */
    private var disposable: Disposable? = null
    /**
     * The in-flight merged K-line request, disposed at the start of each reload so an older
     * selection cannot finish after a newer one.
     */
    private var klineDisposable: Disposable? = null

    private val searchKeyEt by lazy { findViewById<EditText>(R.id.search_key_et) }
    private val searchClearIv by lazy { findViewById<ImageView>(R.id.search_clear_iv) }
    private val stockSearchRecycler by lazy { findViewById<RecyclerView>(R.id.rv_stock_search) }
    private val selectedRecycler by lazy { findViewById<RecyclerView>(R.id.rv_stock_selected) }
    private val emptyView by lazy { findViewById<View>(R.id.tv_empty) }
    private val selectedTitleGroup by lazy { findViewById<Group>(R.id.group_selected_title) }
    private val multiKlineView by lazy { findViewById<MultiKlineView>(R.id.multi_kline_view) }
    private val toLandIv by lazy { findViewById<ImageView>(R.id.iv_to_land) }
    private val stateLayout by lazy { findViewById<StateLayout>(R.id.state_layout) }
    private val noPermissionLayout by lazy { findViewById<View>(R.id.no_permission_layout) }
    private val bgIv by lazy { findViewById<ImageView>(R.id.bg_iv) }
    private val tipsTv by lazy { findViewById<TextView>(R.id.tips_tv) }
    private val btnTv by lazy { findViewById<TextView>(R.id.btn_tv) }

    private var quoteHttpLoader: QuoteHttpLoader = QuoteModelHelper.getQuoteHttpLoader()
    /**
     * Keyed by the stock's position in selectedStocks at request time, not by stock id.
     */
    private var klineDataMap = mutableMapOf<Int, List<KLineData>?>()

    companion object {
        // The id is read back by initFromIntent under the same key; a null id opens the screen
        // with nothing preselected.
        @JvmStatic
        fun start(context: Context, stockId: String?) {
            val intent = Intent(context, KCompareSelectActivity::class.java)
            intent.putExtra("key_stock_id", stockId)
            context.startActivity(intent)
        }
    }


    /**
     * Disposes any earlier load, then builds one K-line query per selected stock with the same
     * fixed arguments and the user's quote permission for that stock's market. mergeDelayError
     * lets every other request still deliver when one fails, but the error is raised after all of
     * them end. In that case onError runs instead of onComplete, so the error view shows and the
     * chart is not updated.
     */
    private fun getMultiKlineData() {
        klineDisposable?.dispose()
        if (selectedStocks.isEmpty()) return
        
        val list = mutableListOf<Observable<QuoteHttpResponse<KLineResponse>>>()
        
        // 为每个选中的股票创建请求
        selectedStocks.forEachIndexed { index, compareStock ->
            list.add(
                quoteHttpLoader.queryKLineDatas(
                    compareStock.stock, "7", "0", "1", "220",
                    SingleManager.getUserInfo().getQuotePermission(compareStock.stock.getMarket())
                )
            )
            
            // 按位置初始化空列表
            klineDataMap[index] = emptyList()
        }
        
        if (list.isEmpty()) return
        stateLayout.showLoadingView()
        Observable.mergeDelayError(list)
            .compose(RxSchedulers.io_main())
            .subscribe(object : NextObserver<QuoteHttpResponse<KLineResponse>>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    klineDisposable = d
                }

                // Runs only after every request has finished without error; the map and the stock
                // list are built from the same selectedStocks order, so index n in both means the
                // same stock.
                override fun onComplete() {
                    super.onComplete()
                    stateLayout.showSuccessView()
                    multiKlineView.setKLineNode(klineDataMap, selectedStocks.map { it.stock })
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    stateLayout.showErrorView()
                }

                // Responses arrive in completion order, not request order, so the slot is found
                // again by matching code and market against the selection.
                override fun onNext(t: QuoteHttpResponse<KLineResponse>) {
                    super.onNext(t)
                    // Handle the response data
                    val kLineResponse = t.data as KLineResponse?
                    if (kLineResponse != null) {
                        val klineData = kLineResponse.toKLineDatas()
                        if (klineData != null) {
                            // Find the index of the stock in the selectedStocks list
                            val index = selectedStocks.indexOfFirst { 
                                it.stock.code == kLineResponse.code && it.stock.market == kLineResponse.market 
                            }
                            klineDataMap[index] = klineData
                        }
                    }
                }
            })
    }

    private fun clearSearchText(view: View) {
        searchKeyEt.setText("")
    }

    /**
     * The result arguments are ignored; returning from the declaration screen always reloads user
     * info and then redraws the permission tip.
     */
    private fun onUsQuoteStatementResult(activity: BaseActivity?, i: Int, i1: Int, intent: Intent?) {
        this.let {
            UserUtil.refreshUserInfoAggregation(
                this,
                true,
                bindToLifecycle<Any>()
            ) { onUserResult(it) }
        }
    }


    /**
     * Drops the call when the field has already changed, so only the latest keyword is searched.
     * If the previous search is still running, it is cancelled and the new one waits 200 ms. For
     * example, typing "a" then "b" quickly sends "a" at once, then cancels it and sends "ab" after
     * 200 ms; if "a" had already returned, "ab" goes at once.
     */
    private fun doSearch(keyword: String) {
        if (!TextUtils.equals(keyword, searchKeyEt.text.toString())) return
        mSearchAdapter.keyword = keyword
        var delay = 0L
        disposable?.takeIf { !it.isDisposed }?.run {
            dispose()
            delay = 200L
        }
        // Asks for up to 50 matches from offset 0, restricted to the feature strategy's search
        // markets and excluding the types it lists.
        val featureStrategy = SingleManager.getFeatureStrategy()
        val excludeType3 = featureStrategy.getExcludeType3();
        val stream = QuoteManager.buildStocksStream(
            keyword, 0, 50, featureStrategy.getSearchMarket().toTypedArray(),
            null, null, null, null, 0, null, null,
            excludeType3.toIntArray()
        )
        if (SingleManager.getFeatureStrategy()
                .isSupportFeature(Feature.OPTIONAL_ZHT) && !SingleManager.getFeatureStrategy()
                .isSupportFeature(
                    Feature.OPTIONAL_CN
                )
        ) {
            // Set only when OPTIONAL_ZHT is supported and OPTIONAL_CN is not.
            stream.excludeNotSHSC = 1
        }
        QuoteModelHelper.getQuoteManager()
            .requestStream(stream)
            .delaySubscription(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleNextObserver<StocksStream>() {
                override fun onSuccess(stocksStream: StocksStream) {
                    super.onSuccess(stocksStream)
                    if (stocksStream.isSuccessed) {
                        // A result is shown only if its keyword still equals the adapter's current
                        // keyword. New CompareStock objects are built, and each one's selected
                        // flag is recomputed by id against the current selection.
                        if (stocksStream.keyword == mSearchAdapter.keyword && stocksStream.stocks != null) {
                            updateSearchResults(stocksStream.stocks.map { stock ->
                                CompareStock(stock).apply {
                                    selected = selectedStocks.any { it.stock.id == stock.id }
                                }
                            })
                        } else {
                            updateSearchResults(null)
                        }
                    } else {
                        updateSearchResults(null)
                        if (stocksStream.getError() != null) {
                            // A failure with error code 806000 clears the list without a toast;
                            // any other coded error also shows the network toast.
                            if (stocksStream.getError().getErrorCode() != 806000) {
                                Tip.showToastById(R.string.network_error_try_again)
                            }
                        }
                    }
                }

                // A transport error only shows a toast; the list on screen keeps its previous
                // results.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    Tip.showToastById(R.string.network_error_try_again)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable = d
                }
            })
    }

    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
    }

    private fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    // 刷新美股指数行情权限提示，返回是否缺少权限
    private fun refreshPermissionTip(): Boolean {
        // Returns true when a US index is selected but its quote permission is not 0x2. The first
        // unmet condition picks the tip text, in this order: account not opened, declaration bit
        // 0x2 of extendStatus not set, then permission below the highest level. For example, an
        // opened, declared user whose permission is 1 while the highest is 2 sees
        // permission_msg_short. If none of these match, the texts set earlier stay as they were.
        val shouldShowPermissionWidget    = selectedStocks.any { ChipDataFormatter.isUsIndex(it.stock) }
        val hasDeclare = (SingleManager.getUserInfo().extendStatus and 0x2) == 0x2
        val noUsIndexPermission = shouldShowPermissionWidget && SingleManager.getUserInfo()
            .getUSIndexQuotePermission() != 0x2
        noPermissionLayout.visibility = if (!noUsIndexPermission) View.GONE else View.VISIBLE
        if (noUsIndexPermission) {
            if (!SingleManager.getUserInfo().isOpenedAccount) {
                tipsTv.text = ResourceUtils.getString(R.string.us_index_quote_open_account_tip)
                btnTv.text = ResourceUtils.getString(R.string.quote_open_account)
            } else if (!hasDeclare) {
                tipsTv.text = ResourceUtils.getString(R.string.quote_declare_tips)
                btnTv.text = ResourceUtils.getString(R.string.quote_declare)
            } else if (SingleManager.getUserInfo()
                    .getUSIndexQuotePermission() < SingleManager.getUserInfo()
                    .getHighestUSIndexQuotePermission()
            ) {
                tipsTv.text = ResourceUtils.getString(R.string.permission_msg_short)
                btnTv.text = ResourceUtils.getString(R.string.get_permission)
            }
            // With the background icon disabled, the panel shows a plain foreground color instead
            // of an image.
            if (!TradeConfig.getInstance().isBgIconEnabled) {
                bgIv.setImageDrawable(null)
                bgIv.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
            }
        }
        return noUsIndexPermission

    }


    private fun initFromIntent() {
        val extra = intent.getStringExtra("key_stock_id")
        val stock = if (extra != null) Stock.newStock(extra) else null
        // Only a non-null stock is preselected, and only then is the chart area shown and loaded;
        // the selected-title group keeps the visibility set by the layout.
        if (stock != null) {
            val compareStock = CompareStock(stock)
            compareStock.selected = true
            selectedStocks.add(compareStock)
            // 请求预览K线
            stateLayout.visibility = if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE
            getMultiKlineData()
        }
        // The selected adapter is given the selectedStocks instance itself, so later changes to
        // the list only need a notify.
        mSelectedAdapter = KSearchAdapter(this)
        mSelectedAdapter.setDataList(selectedStocks)
        selectedRecycler.adapter = mSelectedAdapter
        mSelectedAdapter.setOnItemClickListener { i, obj ->
            onSelectedItemRemove(
                i,
                obj as CompareStock
            )
        }
    }

    private fun openMultiKline(view: View?) {
        // Both entry points open the full multi-K-line screen with a new ArrayList of the selected
        // stocks, in selection order.
        MultiKlineActivity.start(this, ArrayList(selectedStocks.map { it.stock }))
    }

    private fun openMultiKlineFromIcon(view: View?) {
        val stocks = selectedStocks.map { it.stock }
        MultiKlineActivity.start(this, ArrayList(stocks))
    }

    private fun onPermissionResult(o: Any?) {
        refreshPermissionTip()
    }

    private fun onUserResult(o: Any?) {
        refreshPermissionTip()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_k_compare_search
    }

    override fun initBaseView() {
        super.initBaseView()
        // The search adapter must exist before the first text change reaches the watcher, and
        // initFromIntent creates the selected adapter that later toggles need.
        searchClearIv.setOnClickListener { view -> clearSearchText(view) }
        btnTv.setOnClickListener { view -> onOpenAccountClick(view) }
        searchKeyEt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A non-empty text starts a search. Clearing the field empties the result list and
                // shows the empty view without sending a request or cancelling one already in
                // flight.
                if (!TextUtils.isEmpty(s)) {
                    searchClearIv.visibility = View.VISIBLE
                    doSearch(s.toString())
                } else {
                    searchClearIv.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    searchResults.clear()
                    mSearchAdapter.setDataList(searchResults)
                    mSearchAdapter.notifyDataSetChanged()
                }
            }
        })

        multiKlineView.setOnClickListener { view -> openMultiKline(view) }
        toLandIv.setOnClickListener { view -> openMultiKlineFromIcon(view) }
        initSearchList()
        initFromIntent()
    }

    private fun initSearchList() {
        mSearchAdapter = KSearchAdapter(this)
        stockSearchRecycler.adapter = mSearchAdapter
        mSearchAdapter.setOnItemClickListener { i, obj ->
            toggleStockSelection(
                i,
                obj as CompareStock
            )
        }
    }

    /**
     * A null list clears the results; the empty view follows the adapter's item count after the
     * update.
     */
    private fun updateSearchResults(list: List<CompareStock>?) {
        searchResults.clear()
        list?.let { searchResults.addAll(it) }
        mSearchAdapter.setDataList(searchResults)
        if (mSearchAdapter.itemCount == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    /**
     * Adding is refused once three stocks are selected. For example, with three selected, tapping
     * a fourth shows the max toast and changes nothing. Removal relies on list equality. After any
     * change, both lists redraw. If the permission check reports a missing permission, no K-line
     * reload happens and the chart keeps its previous data.
     */
    private fun toggleStockSelection(i: Int, kStock: CompareStock) {
        if (kStock.selected) {
            selectedStocks.remove(kStock)
            kStock.selected = false
        } else {
            if (selectedStocks.size >= 3) {
                Tip.showToastFromRes(R.string.charts_stock_select_max)
                return
            }
            selectedStocks.add(kStock)
            kStock.selected = true
        }
        mSearchAdapter.notifyDataSetChanged()

        mSelectedAdapter.setDataList(selectedStocks)
        mSelectedAdapter.notifyDataSetChanged()
        selectedTitleGroup.visibility = if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE
        stateLayout.visibility = if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE
        if (refreshPermissionTip()) return
        getMultiKlineData()
    }

    private fun onSelectedItemRemove(i: Int, kStock: CompareStock) {
        selectedStocks.remove(kStock)
        mSelectedAdapter.setDataList(selectedStocks)
        mSelectedAdapter.notifyDataSetChanged()
        // The flag is cleared on whichever search result equals the removed item under
        // CompareStock's equals, so a current result list built from new objects is still matched
        // only if that equality holds.
        searchResults?.find { it == kStock }?.apply { selected = false }
        mSearchAdapter.notifyDataSetChanged()
        selectedTitleGroup.visibility =
            if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE
        stateLayout.visibility = if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE
        if (refreshPermissionTip()) return
        getMultiKlineData()
    }

    /**
     * Checks run in a fixed order: login first, then account opening, then US declaration, then a
     * permission upgrade, which reloads user info. A user who passes every check is sent to the
     * trade route.
     */
    private fun onOpenAccountClick(view: View) {
        val hasDeclare = (SingleManager.getUserInfo()
            .extendStatus and 0x2) == 0x2
        if (!SingleManager.getUserInfo().isLogin) {
            LoginActivity.start(this)
            return
        }
        if (!SingleManager.getUserInfo().isOpenedAccount) {
            MisaVexRouter.startGotoUrl(
                this,
                "fentaLor-goto://main_trade"
            )
            return
        }
        if (!hasDeclare) { //美股申报权限
            UsQuoteStatementActivity.startForResult(this) { activity1, i, i1, intent ->
                onUsQuoteStatementResult(
                    activity1,
                    i,
                    i1,
                    intent
                )
            }
        } else if (SingleManager.getUserInfo()
                .getUSIndexQuotePermission() < SingleManager.getUserInfo()
                .getHighestUSIndexQuotePermission()
        ) { //美股权限升級
            UserUtil.refreshUserInfoAggregation(
                this,
                true,
                bindToLifecycle<Any>()
            ) { onPermissionResult(it) }
        } else {
            //美股开户
            MisaVexRouter.startGotoUrl(
                this,
                "fentaLor-goto://main_trade"
            )
        }
    }

    override fun finish() {
        super.finish()
        // The keyboard is hidden with the search field's window token after super.finish().
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            searchKeyEt.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    override fun isHideKeyboardOnOutEdit(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluates the tip when the user comes back, for example from login or account
        // opening; the K-line chart is not reloaded here.
        refreshPermissionTip()
    }
}
