package com.fentalor.stock.module.trade.hold.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.yx.basic.utils.log.YXLog
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Assets of the current account for the asset page and its account-card lists: the server's assets
 * reply (TradeLoader.queryAssets) in the chosen currency, the hide-amounts state and the loading state.
 * The card lists share the instance of their asset page.
 */
class MultiAssetViewModel : ViewModel() {
    val assets = MutableLiveData<AssetsResponse?>()
    val assetsData: MutableLiveData<AssetsResponse?> get() = assets
    val hideAssets = MutableLiveData(false)
    val currency = MutableLiveData("HKD")
    val loading = MutableLiveData(false)
    /** Fires when the assets should be drawn again without a new request. */
    val refreshEvent = MutableLiveData<Unit>()

    private var request: Disposable? = null

    fun assetsLiveData(): LiveData<AssetsResponse?> = assets

    fun assetsHiddenLiveData(): LiveData<Boolean> = hideAssets

    /** Loads the assets in currency (null: the currency shown now); a running request is replaced. */
    fun fetchAssets(currency: String?) {
        load(currency ?: this.currency.value)
    }

    /** Loads the assets of the fund account without naming a currency: the server answers in the account's own currency. */
    fun requestAssets(fundAccount: String?) {
        load(null, fundAccount)
    }

    /** Shows the given assets again (a filter or card change) and reloads them from the server. */
    fun reloadAssets(value: AssetsResponse?) {
        assets.value = value
        fetchAssets(value?.currency)
    }

    fun onPageVisible() {
        refreshEvent.value = Unit
    }

    /** Drops the running request (the page is hidden). */
    fun dispose() {
        request?.dispose()
        request = null
        loading.value = false
    }

    private fun load(currency: String?, fundAccount: String? = null) {
        request?.dispose()
        loading.value = true
        request = TradeLoader.get().queryAssets(currency, fundAccount)
            .subscribe({ response ->
                loading.value = false
                if (response.isSuccess) {
                    attachCards(response.data)
                    assets.value = response.data
                } else {
                    YXLog.w(TAG, "assets: ${response.code} ${response.msg}")
                }
            }, { e ->
                loading.value = false
                YXLog.e(TAG, "assets", e)
            })
    }

    /** Hands each account card of the reply to its shared AssetAccount (null for cards not in it). */
    private fun attachCards(response: AssetsResponse?) {
        AssetAccountTypes.values.forEach { account ->
            account.assetDetail = response?.holdAssetRespVOS?.firstOrNull { it.appCardType == account.type }
        }
    }

    override fun onCleared() {
        request?.dispose()
    }

    private companion object {
        const val TAG = "MultiAssetViewModel"
    }
}
