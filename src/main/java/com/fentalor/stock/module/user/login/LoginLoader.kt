/*
 * Wraps the login endpoints for the login screens: each public method packs its arguments into a
 * map, posts it as the JSON body through the Retrofit LoginService, and passes the call through
 * BaseLoader's observe so callers get an Observable to subscribe to. The login extensions supply
 * phone and password already encrypted. The second-factor calls take a map the caller builds
 * whole.
 */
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

    /**
     * The body keys are fixed here, for example {"areaCode": "852", "phoneNumber": <encrypted>,
     * "deviceId": <id>}.
     */
    fun checkPhone(areaCode: String, encryptedPhone: String, deviceId: String): Observable<BaseResponse<CheckPhoneResp>> =
        observe(mBaseServices.checkPhone(mapOf("areaCode" to areaCode, "phoneNumber" to encryptedPhone, "deviceId" to deviceId)))

    /**
     * userType is sent as an Int: isOrg true gives 1, false gives 0.
     */
    fun passwordLogin(areaCode: String, encryptedPhone: String, encryptedPassword: String, isOrg: Boolean, deviceId: String):
            Observable<BaseResponse<LoginResponse>> =
        observe(mBaseServices.passwordLogin(mapOf("areaCode" to areaCode, "phoneNumber" to encryptedPhone,
            "password" to encryptedPassword, "userType" to (if (isOrg) 1 else 0), "deviceId" to deviceId)))

    /**
     * The fund account goes out exactly as given; only the password is expected to be encrypted by
     * the caller.
     */
    fun accountLogin(fundAccount: String, encryptedPassword: String, deviceId: String): Observable<BaseResponse<LoginResponse>> =
        observe(mBaseServices.accountLogin(mapOf("fundAccount" to fundAccount, "password" to encryptedPassword, "deviceId" to deviceId)))

    /** A login finished with a second-factor code (otpType, code, the password given before). */
    fun otpLogin(body: Map<String, Any>): Observable<BaseResponse<LoginResponse>> = observe(mBaseServices.otpLogin(body))

    /** Checks a second-factor code (SMS, email, token or security code) for the client. */
    fun verifyOtp(body: Map<String, Any>): Observable<BaseResponse<Any>> = observe(mBaseServices.verifyOtp(body))

    interface LoginService {
        @POST("user-account/api/login-2fa")
        fun otpLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<LoginResponse>>

        @POST("user-account/api/verify-otp")
        fun verifyOtp(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

        @POST("user-account/api/check-phone")
        fun checkPhone(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<CheckPhoneResp>>

        @POST("user-account/api/password-login")
        fun passwordLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<LoginResponse>>

        @POST("user-account/api/account-login")
        fun accountLogin(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<LoginResponse>>
    }
}
