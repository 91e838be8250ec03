package com.fentalor.stock.module.trade.order.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.order.TodayOrderDeal
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale

/**
 * Today's deals of a market: the filled part of today's orders (TradeLoader.queryTodayOrderRecord),
 * newest first. A failed reply is handed on as (server code, null), a failed request as (0, error).
 */
class OrderDealVM : ViewModel() {
    private val deals = MutableLiveData<List<TodayOrderDeal>>()
    private val errors = MutableLiveData<Pair<Int, Throwable?>>()
    private var request: Disposable? = null

    fun dealList(): LiveData<List<TodayOrderDeal>> = deals

    fun errorEvent(): LiveData<Pair<Int, Throwable?>> = errors

    fun loadDeals(market: String) {
        request?.dispose()
        request = TradeLoader.get().queryTodayOrderRecord(market.uppercase(Locale.ROOT))
            .subscribe({ response ->
                if (response.isSuccess) {
                    deals.value = response.data.orEmpty().filter { it.businessQty > 0 }.map {
                        TodayOrderDeal(it.orderId ?: "", it.market ?: market, it.symbol ?: "", it.name,
                            it.entrustSide ?: "", it.businessQty, it.businessAvgPrice, it.createDate ?: "")
                    }
                } else {
                    errors.value = response.code to null
                }
            }, { e -> errors.value = 0 to e })
    }

    /** Drops the running request (the page is hidden). */
    fun stopRefresh() {
        request?.dispose()
        request = null
    }

    override fun onCleared() {
        stopRefresh()
    }
}
