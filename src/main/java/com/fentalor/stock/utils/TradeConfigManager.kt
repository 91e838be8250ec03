package com.fentalor.stock.utils

import com.fentalor.stock.module.config.api.ConfigLoader
import com.fentalor.stock.module.config.bean.NavigationConfigResponse
import com.fentalor.stock.module.trade.api.response.OrderQueryOptionResp
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse
import com.google.gson.Gson
import com.yx.basic.model.setting.GlobalSettingManager
import com.yx.basic.utils.SharedPrefsUtils

/**
 * The trade settings from the config server (key "trade"): customer-service contacts, order-type
 * help, GTD limit, virtual-asset derivatives, counter type and the order-record filter. Until the
 * first answer every value is empty.
 */
object TradeConfigManager {
    const val KEY_TRADE = "trade"

    @Volatile
    private var config = SystemConfigResponse()
    @Volatile
    private var loaded = false

    fun getConfig(): SystemConfigResponse = config

    fun getOrderQueryOption(): OrderQueryOptionResp? = config.orderQueryOption

    fun isShowWebOrderTypeDesc(): Boolean = config.orderTypeWebDesc

    fun isOrderTypeWebDescEnabled(): Boolean = config.orderTypeWebDesc

    fun getMaxExpireDays(): Int = config.gtdMaxExpireDays

    val isHS3Counter: Boolean get() = config.hs3Counter

    /** A stock is a virtual-asset derivative when "market.code" is in the configured list. */
    fun isVirtualAsset(market: String?, code: String?): Boolean =
        config.vaDerivatives?.any { it.equals("$market.$code", ignoreCase = true) } == true

    /** onLoaded runs on the main thread once the config has come. */
    @JvmOverloads
    fun fetchSystemConfigs(onLoaded: Runnable? = null) {
        ConfigLoader().requestSystemConfig(KEY_TRADE).subscribe({
            if (it.isSuccess && it.data != null) {
                config = it.data
                loaded = true
                onLoaded?.run()
            }
        }, { })
    }

    /** Loads the config unless it has come already; onLoaded runs on its answer, or at once if it has come. */
    @JvmOverloads
    fun fetchSystemConfigsIfNeeded(onLoaded: Runnable? = null) {
        if (!loaded) fetchSystemConfigs(onLoaded) else onLoaded?.run()
    }

    fun fetchGtdExpireDayIfNeeded() = fetchSystemConfigsIfNeeded()

    fun fetchVADerivativeIfNeeded() = fetchSystemConfigsIfNeeded()

    private const val KEY_NAVIGATION_DEBUG = "key_navigation_config_debug"

    /** The served function switches. */
    fun loadNavigationConfig(): NavigationConfigResponse =
        NavigationConfigResponse(GlobalSettingManager.get().setting.features.toMutableMap())

    /** The debug switches saved on this device, else the served ones. */
    fun getNavigationConfig(): NavigationConfigResponse {
        val json = SharedPrefsUtils.getTools().getString(KEY_NAVIGATION_DEBUG)
        if (!json.isNullOrEmpty()) {
            runCatching { Gson().fromJson(json, NavigationConfigResponse::class.java) }.getOrNull()?.let { return it }
        }
        return loadNavigationConfig()
    }

    fun saveNavigationConfigDebug(json: String) {
        SharedPrefsUtils.getTools().saveString(KEY_NAVIGATION_DEBUG, json)
    }
}
