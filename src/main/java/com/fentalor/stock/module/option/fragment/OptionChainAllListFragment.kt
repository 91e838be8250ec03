/*
 * Shows an option chain as rows of call/put pairs per strike price in a RecyclerView and keeps the
 * visible rows live. Three LiveData sources on a view model (maturity date, chain length, related
 * quote) each trigger loadOptionChain, a one-shot request that refills the adapter list. After
 * that list is laid out, a posted task calls loadVisibleRange, which starts a repeating watch
 * stream for the rows on screen; scrolling restarts that stream. Two subscriptions are kept apart:
 * watchDisposable holds the one-shot request and chainDisposable holds the watch stream. Each new
 * request cancels the earlier one, and both are cancelled when the fragment is hidden.
 */
package com.fentalor.stock.module.option.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentOptionChainListBinding
import com.fentalor.stock.module.option.OnScrollListenerWrap
import com.fentalor.stock.module.option.OptionAllDecoration
import com.fentalor.stock.module.option.OptionChainViewModel
import com.fentalor.stock.module.option.adapter.OptionChainAllListAdapter
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.fentalor.stock.utils.DensityUtils
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.rx.MaybeNextObserver
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import com.yx.quote.domainmodel.stream.OptionChainStream
import extensions.orDefault
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Predicate
import model.OptionStrikePair

/**
 * Both request paths and the click handlers share the adapter's data list, which is the single
 * store of rows on screen.
 */
class OptionChainAllListFragment : BaseBindFragment<FragmentOptionChainListBinding>() {


    /**
     * Filled from onSubscribe of the watch stream in loadVisibleRange and cancelled by
     * disposeChainRequest, so at most one watch stream stays active through this field.
     */
    private var chainDisposable: Disposable? = null // 期权链请求

    // pageCount 不为 0 时为 2，否则为 0
    var dataMode: Int = 0
        private set

    /**
     * Number of rows asked for when dataMode is 2. It is read from shared prefs in getBundleData
     * and replaced whenever optionChainLen emits.
     */
    private var pageCount = 0

    /**
     * Holds the one-shot request from loadOptionChain, set in its onSubscribe and cancelled by
     * dispose().
     */
    private var watchDisposable: Disposable? = null

    /**
     * Falls back to true only when there is no arguments bundle; a bundle without the key gives
     * false, the Bundle.getBoolean default.
     */
    private val activityMode by lazy {
        arguments?.getBoolean("KEY_MODE_ACTIVITY")?:true
    }

    /**
     * Both branches are cast to IOptionViewModel, so the rest of the fragment reads the same
     * LiveData either way. The second branch needs this fragment to sit two levels inside a
     * fragment that owns the StockDetailViewModel.
     */
    private val viewModel by lazy {
        if (activityMode) ViewModelProvider(mActivity as ViewModelStoreOwner)[OptionChainViewModel::class.java] as IOptionViewModel
        else ViewModelProvider(parentFragment?.parentFragment as ViewModelStoreOwner)[StockDetailViewModel::class.java] as IOptionViewModel
    }

    private val fromTrade by lazy {
        arguments?.getInt("from_trade")?:0
    }

    /**
     * Built over the adapter's data list. Its currentQuote/updateQuote pair is what onQuoteChanged
     * uses to tell the first quote from later ones.
     */
    private val decoration by lazy { OptionAllDecoration(adapter.dataList()) }

    /**
     * Created once per fragment, not per view. onDestroyView detaches it and onViewCreated
     * attaches it again.
     */
    private val layoutManager by lazy { LinearLayoutManager(mActivity) }

    /**
     * The two handlers receive the clicked row position and open the detail screen for that row's
     * call or put contract.
     */
    private val adapter by lazy {
        OptionChainAllListAdapter().apply {
            setOnItemClickListeners(CallItemClickHandler(this, this@OptionChainAllListFragment),
                PutItemClickHandler(this, this@OptionChainAllListFragment)
            )
        }
    }

    companion object{

        /**
         * The two values are read back lazily through activityMode and fromTrade.
         */
        fun newInstance(activityMode: Boolean,fromTrade:Int) = OptionChainAllListFragment().apply {
            arguments = Bundle().apply {
                putBoolean("KEY_MODE_ACTIVITY",activityMode)
                putInt("from_trade",fromTrade)
            }
        }

        /**
         * A null quote becomes price 0.0. The first non-null quote that arrives while the
         * decoration holds none triggers a full reload. Later quotes only redraw decorations and
         * rebind the visible rows, passing the price as the payload.
         */
        private fun onQuoteChanged(
            fragment: OptionChainAllListFragment,
            quoteInfo: QuoteInfo?
        ) {
            fragment.adapter.updateCurrentPrice(quoteInfo?.quote_data?.now?:0.0)
            if (fragment.decoration.currentQuote() ==null &&
                quoteInfo!=null) {
                fragment.loadOptionChain(true)
                fragment.decoration.updateQuote(quoteInfo)
            } else{
                fragment.decoration.updateQuote(quoteInfo)
                with(fragment.mViewBinding.recyclerView) {
                    invalidateItemDecorations()
                }
                val firstPosition = fragment.layoutManager.findFirstVisibleItemPosition()
                val lastPosition = fragment.layoutManager.findLastVisibleItemPosition()
                // -1 means nothing is visible. Example: first 5 and last 12 rebind 12-5+1 = 8 rows
                // starting at 5.
                if (firstPosition!= -1) fragment.adapter.notifyItemRangeChanged(firstPosition,lastPosition-firstPosition+1,quoteInfo?.quote_data?.now?:0.0)


            }

        }


        /**
         * The date argument is not used here; loadOptionChain reads the current date from the view
         * model itself.
         */
        private fun onMaturityDateChanged(
            fragment: OptionChainAllListFragment,
            long: Long?
        ) {
            fragment.loadOptionChain(true)
        }

        /**
         * pageCount and dataMode must be set before the reload, because loadOptionChain reads
         * both. Example: 20 gives mode 2 with top 20, and 0 gives mode 0.
         */
        private fun onOptionChainLenChanged(
            fragment: OptionChainAllListFragment,
            integer: Int
        ) {
            fragment.pageCount = integer
            fragment.dataMode = if (integer == 0) 0 else 2
            fragment.loadOptionChain(true)
        }

        /**
         * 根据当前recyclerView可见item范围重新加载期权链数据
         */
        private fun reloadVisibleRange(fragment: OptionChainAllListFragment) {
            // If the RecyclerView's layout manager is not a LinearLayoutManager, nothing happens.
            // Unlike the scroll path, which uses freq 0, this passes rankPallFreq as freq.
            with(fragment.mViewBinding.recyclerView) {
                with(layoutManager as? LinearLayoutManager) {
                    this?.let {
                        fragment.loadVisibleRange(
                            it.findFirstVisibleItemPosition(),
                            it.findLastVisibleItemPosition(),
                            GlobalSettingManager.get().rankPallFreq
                        )
                    }
                }
            }
        }
    }

    /**
     * Restores the saved page count before any request. A missing value gives 0 and therefore mode
     * 0.
     */
    override fun getBundleData() {
        super.getBundleData()
        pageCount = SharedPrefsUtils.getTools().getInteger("key_option_chain_page_count",0)
        dataMode = if (pageCount == 0) 0 else 2
    }

    fun setChainDisposable(disposable: Disposable?) {
        chainDisposable = disposable
    }


    /**
     * 解绑期权链不需要的控件和数据
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment keeps the layout manager and decoration across view recreation, so they are
        // detached here and added to the new RecyclerView in onViewCreated.
        mViewBinding.recyclerView.apply {
            this.layoutManager = null
            this.itemAnimator = null
            this.removeItemDecoration(decoration)
        }

    }



    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding.stateLayout.emptyTextView.text = ResourceUtils.getString(R.string.empty_default)
        with(mViewBinding.recyclerView) {
            layoutManager = this@OptionChainAllListFragment.layoutManager
            itemAnimator = null
            addItemDecoration(decoration)
            // Keeps up to 10 recycled views of view type 0.
            recycledViewPool.setMaxRecycledViews(0, 10)
            adapter = this@OptionChainAllListFragment.adapter
            // Scroll-driven reloads use the default freq of 0.
            addOnScrollListener(object : OnScrollListenerWrap() {
                override fun onVisibleRangeChanged(firstItemPosition: Int, lastItemPosition: Int) {
                    loadVisibleRange(firstItemPosition, lastItemPosition)
                }
            })
        }
        // LiveData hands the latest value to a new active observer, so on view creation up to
        // three loads can start. Each one cancels the request before it.
        viewModel.maturityDateLiveData.observe(viewLifecycleOwner) { maturityDate ->
            onMaturityDateChanged(this, maturityDate)
        }
        //监听期权链请求条数的变化
        viewModel.optionChainLen.observe(viewLifecycleOwner) { len ->
            onOptionChainLenChanged(this, len)
        }
        //监听关联股票行情的变化
        viewModel.optionRelatedQuote.observe(viewLifecycleOwner) { quoteInfo ->
            onQuoteChanged(this, quoteInfo)
        }
    }

    /**
     * When shown, the loading view and the scroll to the price row appear only if the list is
     * still empty; otherwise rows are refreshed in place. Hiding cancels both the one-shot request
     * and the watch stream.
     */
    override fun onVisibleChange(isVisibleToUser: Boolean) {
        super.onVisibleChange(isVisibleToUser)
        //变为显示时重新加载数据 隐藏时 清楚回调

        if (isVisibleToUser) {
            loadOptionChain(adapter.dataList().size == 0)

        } else {
            dispose()
            disposeChainRequest()
        }
    }

    fun setWatchDisposable(disposable: Disposable?) {
        watchDisposable = disposable

    }

    /**
     * Cancels only the one-shot request; the watch stream is handled by disposeChainRequest.
     */
    fun dispose() {
        if (watchDisposable!=null && !watchDisposable!!.isDisposed) watchDisposable!!.dispose()
    }

    /**
     * Starts a watch stream for the rows currently on screen, after checking the stock, the date
     * and the range. Its emissions are merged into the adapter's list.
     */
    fun loadVisibleRange(firstItemPosition: Int, lastItemPosition: Int,freq:Int = 0) {
        //重新获取数据
        val optionRelatedStock = viewModel.optionRelatedStock.value?:return
        val maturityDate= viewModel.maturityDateLiveData.value?:return
        val maturityPeriodType = viewModel.maturityPeriodTypeLiveData.value?:0
        val data = adapter.dataList()
        // Rejects ranges outside the list. last <= first also skips the case where a single row is
        // visible.
        if(firstItemPosition<0 || firstItemPosition>=data.size || lastItemPosition>=data.size || lastItemPosition<=firstItemPosition) return
        val initialPrice = viewModel.optionRelatedQuote.value?.quote_data?.now?:0.0
        // Mode 2 centres the request on the current price. Other modes start from the strike of
        // the first visible row.
        val firstItemStrikePrice
                = if (dataMode==2) initialPrice
        else data[firstItemPosition]?.strikePrice?:0.0
        // Example: in mode 0, rows 3 to 10 ask for 8 strikes starting at row 3's strike. In mode
        // 2, pageCount rows are asked for instead.
        val top = if (dataMode == 2) pageCount else lastItemPosition-firstItemPosition+1
        if (!TextUtils.isEmpty(optionRelatedStock.id)
            && maturityDate != 0L && isShowing()) {
            // Cancels the earlier watch before starting a new one, so scroll changes do not stack
            // streams.
            disposeChainRequest()
            QuoteModelHelper.getQuoteManager()
                .beginWatchStream(
                    QuoteManager.buildOptionChainStream(
                        optionRelatedStock,
                        maturityDate,
                        firstItemStrikePrice,
                        top,
                        dataMode,
                        maturityPeriodType
                    ), GlobalSettingManager.get().rankPallFreq,freq)
                .filter { it.isDataSource }
                .filter { it.isSuccessed }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: NextObserver<OptionChainStream>(){
                    override fun onNext(optionChainStream: OptionChainStream) {
                        super.onNext(optionChainStream)
                        val calls = optionChainStream.call
                        val puts = optionChainStream.put
                        // An emission missing either side leaves the current rows as they are.
                        if (calls.isNullOrEmpty()|| puts.isNullOrEmpty()){return}
                        // Pairs call i with put i; calls beyond the last put are left out.
                        val list = calls.zip(puts) { optionChainData, put -> OptionStrikePair(optionChainData,put,optionChainData.strikePrice) }
                        if (list.isEmpty()) return
                        // Mode 2 replaces the whole list with the stream result; other modes
                        // replace the rows of the same strikes and append strikes not listed yet.
                        if (dataMode==2) data.replaceAll(list)
                        else {
                            // Rows are matched on exactly equal strike prices. Example: rows 100,
                            // 105, 110 merged with stream 105, 110, 115 keep 100, replace 105 and
                            // 110, and append 115.
                            val merged = data.map { row -> list.firstOrNull { it.strikePrice == row?.strikePrice } ?: row } +
                                list.filter { pair -> data.none { it?.strikePrice == pair.strikePrice } }
                            data.clear()
                            data.addAll(merged)
                        }
                    }

                    // Stored so that disposeChainRequest can cancel this stream.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        setChainDisposable(d)
                    }

                })
        }
    }

    /**
     * 筛选数据源返回的[OptionChainStream]
     */
    private object OptionDataSourceRangePredicate : Predicate<OptionChainStream> {
        /**
         * Same check as the first lambda filter in loadVisibleRange.
         */
        override fun test(optionChainStream: OptionChainStream): Boolean {
            return optionChainStream.isDataSource
        }
    }

    /**
     * 判断请求返回时的状态是否是成功
     */
    private object OptionSuccessPredicate : Predicate<OptionChainStream> {
        /**
         * Same check as the second lambda filter in loadVisibleRange.
         */
        override fun test(optionChainStream: OptionChainStream): Boolean {
            return optionChainStream.isSuccessed
        }
    }

    /**
     * Returns early if the stock, quote, quote_data or maturity date is missing. Mode 2 sends the
     * current price with pageCount as top; other modes send 0.0 and 0. With reset true, it also
     * drives the loading and empty views and the scroll to the price row.
     */
    private fun loadOptionChain(reset: Boolean) {
        val optionRelatedStock =viewModel.optionRelatedStock.value ?: return
        val optionRelatedQuote = viewModel.optionRelatedQuote.value?:return
        val quoteData = optionRelatedQuote.quote_data?:return
        val maturityDate= viewModel.maturityDateLiveData.value?:return
        val maturityPeriodType = viewModel.maturityPeriodTypeLiveData.value?:0
        val top = if (dataMode == 2 ) pageCount else 0
        val limitPrice = if (dataMode != 2) 0.0 else quoteData.now
        if (!TextUtils.isEmpty(optionRelatedStock.id) && maturityDate != 0L) {
            if (reset) mViewBinding.stateLayout.showLoadingView()
            // Both subscriptions are cancelled, so an old watch cannot merge into the list being
            // rebuilt.
            dispose()
            disposeChainRequest()
            QuoteModelHelper.getQuoteManager()
                .requestStream(
                    QuoteManager.buildOptionChainStream(
                        optionRelatedStock,
                        maturityDate,
                        limitPrice.toDouble(),
                        top,
                        dataMode,
                        maturityPeriodType
                    )
                )
                .filter(OptionDataSourceRangePredicate)
                .filter(OptionSuccessPredicate)
                .observeOn(
                    AndroidSchedulers.mainThread())
                .doOnComplete { if (reset) mViewBinding.stateLayout.showEmptyView() }
                .doOnError { if (reset) mViewBinding.stateLayout.showEmptyView() }
                .subscribe(object : MaybeNextObserver<OptionChainStream>(){
                    override fun onSuccess(optionChainStream: OptionChainStream) {
                        super.onSuccess(optionChainStream)
                        // Clears before the empty check, so an empty response leaves
                        // no rows and shows the empty view.
                        adapter.dataList().clear()
                        val calls = optionChainStream.call
                        val puts = optionChainStream.put
                        if (calls.isNullOrEmpty()|| puts.isNullOrEmpty()){
                            mViewBinding.stateLayout.showEmptyView()
                            return}
                        val list = calls.zip(puts) { optionChainData, put -> OptionStrikePair(optionChainData,put,optionChainData.strikePrice) }
                        if (list.isEmpty()) {
                            mViewBinding.stateLayout.showEmptyView()
                            return
                        }
                        adapter.dataList().addAll(list)
                        if (adapter.dataList().size==0){
                            mViewBinding.stateLayout.showEmptyView()
                        } else mViewBinding.stateLayout.showSuccessView()
                        // Scrolls only on reset, so refreshes keep the user's place.
                        if (reset) scrollToDefaultPosition()
                        // Posted so that layout has run and the visible positions are valid before
                        // the watch stream starts.
                        mViewBinding.recyclerView.post { Companion.reloadVisibleRange(this@OptionChainAllListFragment) }
                    }

                    // Stored so that dispose() cancels this request.
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        setWatchDisposable(d)
                    }
                })
        }
    }

    /**
     * Only touches the watch stream; safe to call when no stream was started.
     */
    private fun disposeChainRequest() {
        if (chainDisposable!= null && !chainDisposable!!.isDisposed) chainDisposable!!.dispose()
    }


    /**
     * 滚动到当前价所在的[adapter]条目行
     */
    private fun scrollToDefaultPosition() {
        // A missing position falls back to row 0.
        val currentPosition = adapter.findPricePosition(viewModel.optionRelatedQuote.value?.quote_data?.now?:0.0)
        with(currentPosition.orDefault(0)) {
            val height =
                mViewBinding.stateLayout.height
            // Skips the scroll until stateLayout has been measured.
            if (height <= 0) return
            // Example: if dp2px maps 1dp to 3px, a height of 2000px gives 600 - 138 - 300 = 162px,
            // so the price row sits 162px below the top. Short views give a negative offset.
            val offset =
                height * 0.3f - DensityUtils.dp2px(46F) - DensityUtils.dp2px(100F)
            layoutManager.scrollToPositionWithOffset(this, offset.toInt())
        }
    }

    /**
     * Positions outside the list are ignored, and if newStock returns null the click does nothing.
     */
    private class CallItemClickHandler(
        private val adapter: OptionChainAllListAdapter,
        private val fragment: OptionChainAllListFragment
    ) : (Int) -> Unit {
        override fun invoke(position: Int) {
            if (position !in 0 until adapter.dataList().size) return
            val stock = Stock.newStock(
                (adapter.dataList()[position] as OptionStrikePair).call.market,
                (adapter.dataList()[position] as OptionStrikePair).call.code
            ) ?: return
            StockDetailActivity.start(
                fragment.mActivity, stock
            )
        }
    }

    /**
     * Mirrors CallItemClickHandler but uses the put side of the row.
     */
    private class PutItemClickHandler(
        private val adapter: OptionChainAllListAdapter,
        private val fragment: OptionChainAllListFragment
    ) : (Int) -> Unit {
        override fun invoke(position: Int) {
            if (position !in 0 until adapter.dataList().size) return
            val stock = Stock.newStock(
                (adapter.dataList()[position] as OptionStrikePair).put.market,
                (adapter.dataList()[position] as OptionStrikePair).put.code
            ) ?: return
            StockDetailActivity.start(
                fragment.mActivity, stock
            )
        }
    }
}
