package com.yx.basic.model.setting

import com.yx.basic.DomainManager
import com.yx.basic.model.http.engine.base.BaseLoader
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.model.setting.api.entity.GlobalSetting
import com.yx.basic.utils.SharedPrefsUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET

/**
 * Holds the current [GlobalSetting]. The server URLs come from the environment's base URL that the
 * run sets ([setServerBaseUrl]) as proxied by [DomainManager]; frequencies and feature switches come
 * from the settings call ([loadSettingFromServer]).
 */
class GlobalSettingManager private constructor() {
    @Volatile
    var setting: GlobalSetting = GlobalSetting()
        private set
    @Volatile
    private var remote: GlobalSetting? = null

    /** Rebuilds the setting from the environment's URLs and the last served values. */
    fun loadSettingDefault() {
        val fresh = GlobalSetting()
        remote?.let {
            fresh.quoteResendFreq = it.quoteResendFreq
            fresh.delayQuoteRealtimeFreq = it.delayQuoteRealtimeFreq
            fresh.timeSharingFreq = it.timeSharingFreq
            fresh.rankPallFreq = it.rankPallFreq
            fresh.marketRankRefreshFreq = it.marketRankRefreshFreq
            fresh.trendFreq = it.trendFreq
            fresh.currencyFreq = it.currencyFreq
            fresh.features = it.features.toMutableMap()
        }
        val base = serverBaseUrl
        setting = if (base.isEmpty()) fresh else {
            fresh.serverUrls.quoteInfoCenter = GlobalSetting.UrlBean(base)
            fresh.serverUrls.jyCenter = GlobalSetting.UrlBean(base)
            fresh.serverUrls.webCenter = GlobalSetting.UrlBean(base)
            fresh.serverUrls.webCenterInner = GlobalSetting.UrlBean(base)
            DomainManager.proxySetting(fresh)
        }
    }

    /** Fetches the served settings (frequencies, feature switches) and applies them. */
    fun loadSettingFromServer(): Observable<BaseResponse<GlobalSetting>> =
        SettingLoader().globalSetting().doOnNext { resp ->
            if (resp.isSuccess && resp.data != null) {
                remote = resp.data
                loadSettingDefault()
            }
        }

    /** Chooses another server environment; it takes effect after a restart. */
    fun switchEnvSetting(index: Int) {
        SharedPrefsUtils.getTools().saveInteger(KEY_ENV_INDEX, index)
    }

    val envIndex: Int
        get() = SharedPrefsUtils.getTools().getInteger(KEY_ENV_INDEX)

    /** A switch that the settings do not name is on. */
    fun isFeatureEnabled(code: String): Boolean = setting.features[code] ?: true

    val quoteResendFreq: Int get() = setting.quoteResendFreq
    val delayQuoteRealtimeFreq: Int get() = setting.delayQuoteRealtimeFreq
    val timeSharingFreq: Int get() = setting.timeSharingFreq
    val rankPallFreq: Int get() = setting.rankPallFreq
    val marketRankRefreshFreq: Int get() = setting.marketRankRefreshFreq
    val trendFreq: Int get() = setting.trendFreq
    val currencyFreq: Long get() = setting.currencyFreq.toLong()

    interface SettingService {
        @GET("config-manager/api/global-setting/v1")
        fun globalSetting(): Observable<BaseResponse<GlobalSetting>>
    }

    class SettingLoader : BaseLoader<SettingService>() {
        fun globalSetting(): Observable<BaseResponse<GlobalSetting>> = observe(mBaseServices.globalSetting())
    }

    companion object {
        private const val KEY_ENV_INDEX = "KEY_ENV_INDEX"
        private val instance by lazy { GlobalSettingManager().apply { launchEnvIndex = envIndex; loadSettingDefault() } }
        private var launchEnvIndex = 0

        @Volatile
        private var serverBaseUrl = ""

        @JvmStatic
        fun get(): GlobalSettingManager = instance

        /** The environment's server (the run points it at its server); reloads the setting. */
        @JvmStatic
        fun setServerBaseUrl(url: String) {
            serverBaseUrl = url.trimEnd('/')
            instance.loadSettingDefault()
        }

        /** True when another environment was chosen since the app started. */
        @JvmStatic
        fun isChangedEnv(): Boolean = instance.envIndex != launchEnvIndex
    }
}
