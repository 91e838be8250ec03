package com.fentalor.stock.module.user.login

import com.yx.basic.model.http.api.user.response.CheckPhoneResp
import com.yx.basic.model.http.api.user.response.LoginResponse
import com.yx.basic.model.http.engine.base.BaseLoader
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The login calls of the login screens: phone check, phone + password and account + password login. */
class LoginLoader : BaseLoader<LoginLoader.LoginService>() {

    fun checkPhone(areaCode: String, encryptedPhone: String): Observable<BaseResponse<CheckPhoneResp>> =
        observe(mBaseServices.checkPhone(mapOf("areaCode" to areaCode, "phoneNumber" to encryptedPhone)))

    fun passwordLogin(areaCode: String, encryptedPhone: String, encryptedPassword: String, isOrg: Boolean, deviceId: String):
            Observable<BaseResponse<LoginResponse>> =
        observe(mBaseServices.passwordLogin(mapOf("areaCode" to areaCode, "phoneNumber" to encryptedPhone,
            "password" to encryptedPassword, "userType" to (if (isOrg) 1 else 0), "deviceId" to deviceId)))

    fun accountLogin(fundAccount: String, encryptedPassword: String, deviceId: String): Observable<BaseResponse<LoginResponse>> =
        observe(mBaseServices.accountLogin(mapOf("fundAccount" to fundAccount, "password" to encryptedPassword, "deviceId" to deviceId)))

    interface LoginService {
        @POST("user-account/api/check-phone")
        fun checkPhone(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<CheckPhoneResp>>

        @POST("user-account/api/password-login")
        fun passwordLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<LoginResponse>>

        @POST("user-account/api/account-login")
        fun accountLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<LoginResponse>>
    }
}
