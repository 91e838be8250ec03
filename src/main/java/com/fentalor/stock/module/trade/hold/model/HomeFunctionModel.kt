/*
 * Builds the asset page's function grid from two parts, each loaded once unless forced. The
 * built-in entries come first, then the config server's entries that have a link. Both requests
 * end in publish, which always emits built-in plus configured, so whichever request finishes last
 * shows both parts. updateAssets only stores the reply. The order-record entry reads it when
 * tapped to pick which market to open.
 */
package com.fentalor.stock.module.trade.hold.model

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.misavex.MisaVexRouter
import com.fentalor.stock.R
import com.fentalor.stock.module.config.api.ConfigLoader
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.api.response.SystemConfigOtherResponse
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.yx.basic.utils.log.YXLog

/**
 * The function grid of an asset page for one market's account: built-in entries (order records,
 * currency exchange when withExchange, deposit) followed by the functions the config server lists
 * under "asset-functions".
 */
class HomeFunctionModel @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val market: String,
    private val withExchange: Boolean = false,
) {
    val functionList = MutableLiveData<List<Any>>(emptyList())

    private var builtIn: List<Any> = emptyList()
    /**
     * Null means the config has not arrived yet. A failed or unsuccessful reply leaves it null, so
     * the next unforced call asks again.
     */
    private var configured: List<Any>? = null
    private var assets: AssetsResponse? = null

    /** Builds the built-in entries (again when force). */
    fun requestFunctions(force: Boolean) {
        if (builtIn.isNotEmpty() && !force) return
        val entries = ArrayList<Any>()
        entries.add(FunctionEntry(activity.getString(R.string.all_order2), R.drawable.icon_order_detail) {
            // orderMarket runs inside the click handler, so it uses the assets stored at tap time,
            // not at build time.
            MisaVexRouter.startGotoUrl(activity, "fentaLor-goto://order_record?market=" + orderMarket())
        })
        if (withExchange) {
            entries.add(FunctionEntry(activity.getString(R.string.trade_hold_currency_exchange), R.drawable.ic_exchange_direction) {
                MisaVexRouter.startGotoUrl(activity, "fentaLor-goto://currency_exchange?market=$market")
            })
        }
        entries.add(FunctionEntry(activity.getString(R.string.trade_hold_deposit), R.drawable.ic_empty_deposit) {
            MisaVexRouter.startGotoUrl(activity, "fentaLor-goto://deposit")
        })
        builtIn = entries
        publish()
    }

    /** Loads the configured functions from the config server (again when force). */
    fun requestConfig(force: Boolean) {
        if (configured != null && !force) return
        ConfigLoader().requestOtherConfig(CONFIG_KEY)
            .subscribe({ response ->
                if (response.isSuccess) {
                    // Entries with an empty or missing link are dropped, and a reply with no list
                    // gives an empty part.
                    configured = response.data?.moreFunctions?.filter { !it.link.isNullOrEmpty() } ?: emptyList()
                    publish()
                }
            }, { e -> YXLog.e(TAG, "functions", e) })
    }

    /** Keeps the latest assets: the order-record entry opens the market whose card has today's orders. */
    fun updateAssets(response: AssetsResponse?) {
        // This does not republish the grid, because the entries read the assets only when tapped.
        assets = response
    }

    fun openInBrowser(context: Context?, link: String?) {
        if (context == null || link.isNullOrEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    fun openInApp(context: Context?, link: String?) {
        if (context == null || link.isNullOrEmpty()) return
        // The web page opens with an empty title.
        CommonWebViewActivity.start(context, "", link)
    }

    private fun orderMarket(): String {
        // The first card with any today's orders decides the market. Example: if the US card has
        // orders, the HK page's order entry opens US records; with no orders anywhere it opens the
        // page's own market.
        val card = assets?.holdAssetRespVOS?.firstOrNull { !it.todayOrders.isNullOrEmpty() } ?: return market
        // A card type with no known account also falls back to the page's own market.
        return AssetAccountTypes.values.firstOrNull { it.type == card.appCardType }?.market ?: market
    }

    private fun publish() {
        functionList.value = builtIn + (configured ?: emptyList<SystemConfigOtherResponse.MoreFunction>())
    }

    private companion object {
        const val TAG = "HomeFunctionModel"
        const val CONFIG_KEY = "asset-functions"
    }
}
