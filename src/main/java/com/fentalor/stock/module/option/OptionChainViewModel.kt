/*
 * Holds the option chain screen's shared state as LiveData: the underlying, its streamed realtime
 * quote, the chosen maturity, a period type and a page-count setting. setStock starts everything.
 * It stores the stock and defaults the maturity to the nearest third Friday if none is set. It
 * also replaces any earlier quote subscription, which then lives until the next setStock or until
 * the view model is cleared.
 */
package com.fentalor.stock.module.option

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.option.fragment.IOptionViewModel
import com.yx.basic.common.SingleManager
import com.yx.basic.model.quote.QuoteModelHelper
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.quote.QuoteInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Calendar
import java.util.TimeZone

/**
 * State of the option chain screen: the underlying, its live quote, and the maturity shown. Listed
 * options expire monthly on the third Friday, so the maturities offered are the coming third Fridays.
 */
class OptionChainViewModel : ViewModel(), IOptionViewModel {
    override val optionRelatedStock = MutableLiveData<Stock>()
    override val optionRelatedQuote = MutableLiveData<QuoteInfo?>()
    override val maturityDateLiveData = MutableLiveData<Long>()
    override val maturityPeriodTypeLiveData = MutableLiveData(0)
    /**
     * Read from preferences once, when the view model is created, defaulting to 0.
     */
    override val optionChainLen = MutableLiveData(SharedPrefsUtils.getTools().getInteger("key_option_chain_page_count", 0))
    private var quoteDisposable: Disposable? = null

    fun setStock(stock: Stock) {
        optionRelatedStock.value = stock
        if (maturityDateLiveData.value == null) maturityDateLiveData.value = maturities(System.currentTimeMillis(), 1)[0]
        // Disposing first keeps a single quote stream alive when setStock runs again.
        quoteDisposable?.dispose()
        val level = SingleManager.getUserInfo().getQuotePermission(stock.market)
        // Only successful data-source pushes reach the quote. They are delivered on the main
        // thread because LiveData.value must be set there; stream errors are only printed.
        quoteDisposable = QuoteModelHelper.getQuoteManager()
            .beginWatchStream(QuoteManager.buildRealtimeStream(stock, 1, level), GlobalSettingManager.get().quoteResendFreq)
            .filter { it.isDataSource && it.isSuccessed }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ optionRelatedQuote.value = it.getQuoteInfo(stock.id) }, { it.printStackTrace() })
    }

    fun selectMaturity(date: Long) {
        maturityDateLiveData.value = date
    }

    override fun onCleared() {
        quoteDisposable?.dispose()
    }

    companion object {
        /** The next [count] third Fridays after [now] (UTC midnight, ms). */
        fun maturities(now: Long, count: Int): List<Long> {
            val list = ArrayList<Long>()
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            cal.timeInMillis = now
            cal.set(Calendar.DAY_OF_MONTH, 1)
            while (list.size < count) {
                val month = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                month.clear()
                month.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1)
                // Day of the month's first Friday. For example, a month starting on a Wednesday
                // (4) gives 1 + (6 - 4 + 7) % 7 = 3, so its third Friday is the 17th.
                val firstFriday = 1 + (Calendar.FRIDAY - month.get(Calendar.DAY_OF_WEEK) + 7) % 7
                month.set(Calendar.DAY_OF_MONTH, firstFriday + 14)
                // A third Friday not after now is skipped, so the loop moves on to later months
                // until count dates are collected; count 0 returns an empty list.
                if (month.timeInMillis > now) list.add(month.timeInMillis)
                cal.add(Calendar.MONTH, 1)
            }
            return list
        }
    }
}
