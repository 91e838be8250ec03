package com.fentalor.stock.module.config.api

import com.fentalor.stock.module.trade.api.response.SystemConfigOtherResponse
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse
import com.yx.basic.model.http.api.user.response.AdvertisementData
import com.yx.basic.model.http.engine.base.BaseLoader
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The config server's calls: the splash image, the banners of a page slot and system settings. */
class ConfigLoader : BaseLoader<ConfigLoader.ConfigService>() {

    fun querySplashImg(): Observable<BaseResponse<AdvertisementData>> =
        observe(mBaseServices.queryAdvertisement(mapOf("showPage" to SPLASH_PAGE)))

    fun queryBanner(showPage: Int): Observable<BaseResponse<AdvertisementData>> =
        observe(mBaseServices.queryAdvertisement(mapOf("showPage" to showPage)))

    /** A group of system settings by key (for example "trade", "statement-code"). */
    fun requestSystemConfig(key: String): Observable<BaseResponse<SystemConfigResponse>> =
        observe(mBaseServices.requestSystemConfig(mapOf("key" to key)))

    /** The "other" settings group by key: the extra functions of the asset page. */
    fun requestOtherConfig(key: String): Observable<BaseResponse<SystemConfigOtherResponse>> =
        observe(mBaseServices.requestOtherConfig(mapOf("key" to key)))

    interface ConfigService {
        @POST("config-manager/api/system-config/v1")
        fun requestSystemConfig(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<SystemConfigResponse>>

        @POST("config-manager/api/system-config/v1")
        fun requestOtherConfig(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<SystemConfigOtherResponse>>

        @POST("config-manager/api/advertisement/v1")
        fun queryAdvertisement(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<AdvertisementData>>
    }

    companion object {
        /** The slot of the splash screen. */
        const val SPLASH_PAGE = 0
    }
}
