/*
 * Shows K-line charts for several stocks on one screen. `start` puts a non-empty stock list into
 * the intent, `initBaseData` copies it into `stocks`, and `initBaseView` either finishes on an
 * empty list or sends one K-line request per stock. The responses are merged, and each result is
 * stored in `klineDataByIndex` under its stock's position in `stocks`. On completion the map and
 * list go to `multiKlineView`; on error the state layout shows its error view, whose reload sends
 * every request again. `onNewIntent` clears both collections and repeats the setup.
 */
package com.fentalor.stock.module.quote

import android.content.Context
import android.content.Intent
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityMultiKlineBinding
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.http.engine.base.RxSchedulers
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.quote.conduct.http.QuoteHttpLoader
import com.yx.quote.conduct.http.api.response.KLineResponse
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.data.KLineData
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class MultiKlineActivity : BaseBindActivity<ActivityMultiKlineBinding>() {

    private var quoteHttpLoader: QuoteHttpLoader = QuoteModelHelper.getQuoteHttpLoader()
    /**
     * Keys are positions in `stocks`; the map is filled with empty lists before any request
     * returns.
     */
    private val klineDataByIndex = mutableMapOf<Int, List<KLineData>>()
    private var stocks = mutableListOf<Stock>()

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_kline
    }

    override fun isImmersiveStatusBar(): Boolean {
        return false;
    }

    companion object {
        fun start(context: Context, stocks: ArrayList<Stock>) {
            // An empty list returns without launching the screen.
            if (stocks.isEmpty()) return
            val intent = Intent(context, MultiKlineActivity::class.java)
            // This key must match the one read in `initBaseData`.
            intent.putParcelableArrayListExtra("ket_intent_kline_stocks", stocks)
            context.startActivity(intent)
        }
    }

    override fun initBaseData() {
        super.initBaseData()
        // If the extras are missing, this returns with `stocks` empty, and `initBaseView` then
        // finishes the activity.
        val list = intent?.extras?.getParcelableArrayList<Stock>("ket_intent_kline_stocks") ?: return
        stocks.addAll(list)
    }

    override fun initBaseView() {
        super.initBaseView()
        if (stocks.isEmpty()) {
            finish()
            return
        }
        getMultiKlineData()
        mViewBinding.stateLayout.setOnReloadListener {
            getMultiKlineData()
        }
        mViewBinding.ivBack.setOnClickListener { finish() }
    }

    /**
     * 获取多股票K线数据
     */
    private fun getMultiKlineData() {
        val observables = mutableListOf<Observable<QuoteHttpResponse<KLineResponse>>>()

        // One request per stock, using the quote permission for that stock's market.
        stocks.forEachIndexed { index, stock ->
            val ob = quoteHttpLoader.queryKLineDatas(
                stock,
                "7",
                "0",
                "1",
                "220",
                SingleManager.getUserInfo().getQuotePermission(stock.getMarket())
            )
            observables.add(ob)
            // Pre-filling means a stock whose response has no K-line data still has an entry, an
            // empty list, when the view is drawn.
            klineDataByIndex[index] = emptyList()
        }

        if (observables.isEmpty()) return

        // `mergeDelayError` lets every request deliver its `onNext` before a failure is reported,
        // but if any request fails, `onComplete` is never called and only the error view appears.
        Observable.mergeDelayError(observables)
            .compose(RxSchedulers.io_main())
            .subscribe(object : NextObserver<QuoteHttpResponse<KLineResponse>>() {
                override fun onNext(t: QuoteHttpResponse<KLineResponse>) {
                    super.onNext(t)
                    val response = t.data
                    if (response != null) {
                        val kLineDatas = response.toKLineDatas()
                        kLineDatas?.let {
                            // Rebuilds a `Stock` from the response's market and code, then finds
                            // its position through `Stock` equality, so results can arrive in any
                            // order.
                            val stockObj=Stock.newStock( response.market, response.code)
                            val index = stocks.indexOf(stockObj)
                            klineDataByIndex[index] = it

                        }
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    mViewBinding.stateLayout.showSuccessView()
                    // The view receives the whole map together with the list, and pairs each entry
                    // with a stock by index.
                    mViewBinding.multiKlineView.setKLineNode(klineDataByIndex,stocks)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mViewBinding.stateLayout.showErrorView()
                }
            })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new extras replace the old stocks, so only the new stocks are shown.
        setIntent(intent)
        // `initBaseData` appends with `addAll`, so without this clear the old stocks would stay in
        // front of the new ones.
        stocks.clear()
        // Cleared so that stale results keyed by old positions cannot mix with the new list;
        // `initBaseView` refills it before sending the new requests.
        klineDataByIndex.clear()
        initBaseData()
        initBaseView()
    }
}
