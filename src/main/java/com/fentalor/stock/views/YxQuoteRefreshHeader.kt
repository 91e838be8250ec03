/*
 * Pull-to-refresh header that can swap its refresh status text for a countdown to the next trading
 * session event of the quoted stock's market. onQuoteInfo compares the grey flag, market and
 * status with the last handled QuoteInfo. Only on a change, or a forced call, does it request the
 * session from TradeLoader, retrying on error. A usable reply hides the status text and starts
 * startCountDown, which ticks every 500 ms on the main thread. At zero the countdown restores the
 * status text and calls onQuoteInfo again with force, fetching the next event; both subscriptions
 * are disposed on detach and before each new request.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.databinding.YxQuoteRefreshHeaderViewBinding
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.TradeTimeSessionResp
import com.yx.basic.common.Global
import com.yx.basic.model.optstock.utils.StockUtils
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 刷新header
 */
class YxQuoteRefreshHeader : YxRefreshHeader {

    companion object {
        /**
         * Tick period in milliseconds. Remaining time is recomputed from the clock on each tick,
         * so this only sets how often the text is refreshed.
         */
        private const val COUNT_DOWN_PERIOD = 500L
    }

    private val tradeLoader by lazy {
        TradeLoader.get()

    }

    private lateinit var binding: YxQuoteRefreshHeaderViewBinding

    private var disposable: Disposable? = null

    /**
     * Last info that triggered a request. It is the baseline for change detection and is replayed
     * when the countdown reaches zero.
     */
    private var beforeQuoteInfo: QuoteInfo? = null

    private var countDownDisposable: Disposable? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initViews(context: Context?) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.yx_quote_refresh_header_view, this, true)
        binding = YxQuoteRefreshHeaderViewBinding.bind(rootView.findViewById(R.id.layout_root))
        mPullLottie = binding.pullLottie
        mRefreshingLottie = binding.refreshingLottie

        // Keeps the refreshing animation looping instead of stopping after one pass.
        mRefreshingLottie.repeatCount = Int.MAX_VALUE
        mRefreshStatusTv = binding.refreshStatusTv
    }

    /**
     * Disposing both subscriptions stops the request callback and the interval from writing to
     * binding after the view has left the window.
     */
    override fun onDetachedFromWindow() {
        disposable?.dispose()
        countDownDisposable?.dispose()
        super.onDetachedFromWindow()
    }


    fun onQuoteInfo(info: QuoteInfo?, forceCall: Boolean = false) {
        // A null info only restores the status text; beforeQuoteInfo and any running subscriptions
        // are left untouched.
        if (info == null) {
            binding.refreshStatusTv.visibility = View.VISIBLE
            binding.quoteTimeTv.visibility = View.GONE
            return
        }

        // With trading_status 3 or 5 and no grey flag, nothing is requested and the current views
        // and countdown stay as they are.
        if (info.quote_data.trading_status in arrayOf(3, 5) && !info.stock.isGrey_flag) {
            return
        }

        // grey_flag、市场和状态都未变化时不重复请求
        val tempGreyFlag = info.stock.isGrey_flag
        val tempMarket = info.market_status_info.market
        val tempStatus = info.market_status_info.status

        // Each flag ORs in the one before it, so statusChanged is true if any of the three values
        // differ. On the first call beforeQuoteInfo is null, so null != tempGreyFlag is true and a
        // request is always made.
        val greyFlagChanged = beforeQuoteInfo?.stock?.isGrey_flag != tempGreyFlag
        val socketDataChanged = greyFlagChanged || beforeQuoteInfo?.market_status_info?.market != tempMarket
        val statusChanged = socketDataChanged || beforeQuoteInfo?.market_status_info?.status != tempStatus

        // Forced calls from the countdown skip the change check, because the stored info is
        // unchanged by then.
        if (!forceCall && !statusChanged) {
            return
        }

        // On an unforced change the old countdown is hidden at once. A forced call arrives after
        // the countdown has already done this.
        if (!forceCall) {
            binding.refreshStatusTv.visibility = View.VISIBLE
            binding.quoteTimeTv.visibility = View.GONE
        }

        disposable?.dispose()
        countDownDisposable?.dispose()
        // Stored before the request goes out, so identical infos arriving while it is in flight
        // are filtered out by the check above.
        beforeQuoteInfo = info
        if (disposable?.isDisposed == false) {
            return
        }
        if (countDownDisposable?.isDisposed == false) {
            return
        }

        // Hu/Shen markets are sent as "CN"; every other market goes through convertMarketToServer.
        val tempMarketInServer = if (StockUtils.isHSMarket(tempMarket)) {
            "CN"
        } else {
            StockUtils.convertMarketToServer(tempMarket)
        }
        disposable = tradeLoader.getTradeTimeSession(
            tempGreyFlag, tempMarketInServer
        ).retry(5).subscribe({
            if (it.isSuccess) {
                // A nextEventTimestamp of -1 means there is no event to count down to, so the
                // status text is shown instead.
                if (it.data.nextEventTimestamp == -1L) {
                    //异常情况
                    binding.refreshStatusTv.visibility = View.VISIBLE
                    binding.quoteTimeTv.visibility = View.GONE
                } else {
                    binding.refreshStatusTv.visibility = View.GONE
                    binding.quoteTimeTv.visibility = View.VISIBLE
                    startCountDown(it.data)
                }
            } else {
                binding.refreshStatusTv.visibility = View.VISIBLE
                binding.quoteTimeTv.visibility = View.GONE
            }
        }) {
            // No answer after the retries: the plain refresh status instead of the session time.
            binding.refreshStatusTv.visibility = View.VISIBLE
            binding.quoteTimeTv.visibility = View.GONE
        }
    }

    private fun startCountDown(resp: TradeTimeSessionResp) {
        // Offset between the local clock and the server's currentTime. For example, local
        // 1,000,500 and server 1,000,000 give 500, so the server time at any tick is the local
        // time minus 500.
        val timestamp = System.currentTimeMillis() - resp.currentTime
        countDownDisposable?.dispose()
        countDownDisposable = Observable.interval(COUNT_DOWN_PERIOD, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Whole seconds until the event, clamped at 0. If the event is 3,725,000 ms ahead
                // of server time, remain is 3725, giving 1 h, 2 min, 5 s and "01:02:05".
                val remain = ((resp.nextEventTimestamp - (System.currentTimeMillis() - timestamp)) / 1000).coerceAtLeast(0)
                val text = resp.eventLabel
                val hour = remain / 60 / 60
                val minute = remain / 60 % 60
                val second = remain % 60
                val hourTime = java.lang.String.format("%02d", hour)
                val minuteTime = java.lang.String.format("%02d", minute)
                val secondTime = java.lang.String.format("%02d", second)
                val time = "$hourTime:$minuteTime:$secondTime"
                // App language type 3 puts the time before the event label; all other types put
                // the label first.
                if(Global.getAppLangType() == 3){
                    binding.quoteTimeTv.text = String.format("%s %s", time, text)
                } else {
                    binding.quoteTimeTv.text = String.format("%s %s", text, time)
                }
                // The interval is disposed before re-entering onQuoteInfo with force. A
                // trading_status of 3 or 5 without the grey flag still returns early there, so no
                // new fetch is made.
                if (remain == 0L) {
                    binding.refreshStatusTv.visibility = View.VISIBLE
                    binding.quoteTimeTv.visibility = View.GONE
                    countDownDisposable?.dispose()
                    onQuoteInfo(beforeQuoteInfo, true)
                }
            }
    }
}
