package com.fentalor.stock.module.update.api

import com.yx.basic.common.Global
import com.yx.basic.model.http.engine.base.BaseLoader
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Asks the config server for a version newer than this one; data is null when there is none. */
class UpdateLoader : BaseLoader<UpdateLoader.UpdateService>() {

    fun checkUpdate(versionName: String): Observable<BaseResponse<CheckUpdateResponse>> =
        observe(mBaseServices.checkUpdate(mapOf("versionNo" to versionName, "appType" to Global.getAppType(),
            "channel" to (Global.getChannel() ?: ""))))

    interface UpdateService {
        @POST("config-manager/api/app-version/v1")
        fun checkUpdate(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<CheckUpdateResponse>>
    }
}
