package com.fentalor.stock.module.trade.hold.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.yx.basic.utils.log.YXLog
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The account card of one market (holdings, today's, condition and smart orders), shared by the
 * order page and its tabs through the activity's ViewModelProvider.
 */
class AssetsModel : ViewModel() {
    val accountAssets = MutableLiveData<AssetsResponse.HoldAssetItem?>()
    var currentMarket: String? = null
        private set
    private var request: Disposable? = null

    /** Switches to a market; the previous market's card is dropped until refresh brings the new one. */
    fun loadMarket(market: String?) {
        if (market != currentMarket) {
            currentMarket = market
            accountAssets.value = null
        }
    }

    /** Asks the server for the assets in the market's account currency and keeps that market's card. */
    fun refresh() {
        val market = currentMarket ?: return
        val account = AssetAccountTypes.ofMarket(market)
        request?.dispose()
        request = TradeLoader.get().queryAssets(account.currency).subscribe({ response ->
            if (market != currentMarket || !response.isSuccess) return@subscribe
            accountAssets.value = response.data?.holdAssetRespVOS?.firstOrNull { it.appCardType == account.type }
        }, { YXLog.e("AssetsModel", "assets of $market", it) })
    }

    override fun onCleared() {
        request?.dispose()
    }
}
