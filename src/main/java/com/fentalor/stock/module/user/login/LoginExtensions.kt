package com.fentalor.stock.module.user.login

import android.app.Activity
import com.fentalor.stock.utils.PwdCipher
import com.fentalor.stock.utils.UserUtil
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.rx.ResponseObserver
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.response.LoginResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.AppUtils
import io.reactivex.rxjava3.core.Observable

/** Logs in with phone and (encrypted) login password on this device; errors go to showTipAction. */
fun BaseActivity.loginByPassword(
    areaCode: String,
    phone: String,
    password: String,
    isOrg: Boolean,
    requestCode: Int,
    showTipAction: (Int?, String?) -> Unit,
) {
    showLoginWarning(areaCode, phone, password, isOrg, AppUtils.getDeviceId(this)) { code, msg -> showTipAction(code, msg) }
}

/**
 * Logs in with phone and encrypted login password from the given device; on success the login is
 * taken over (settings check) and the screen closes with RESULT_OK. A refused login goes to
 * postLoginCallback(code, message).
 */
fun BaseActivity.showLoginWarning(
    areaCode: String,
    phone: String,
    password: String,
    isOrg: Boolean,
    deviceId: String,
    postLoginCallback: (Int, String) -> Unit,
) {
    val login = LoginLoader().passwordLogin(areaCode, PwdCipher.encrypt(phone) ?: "", password, isOrg, deviceId)
    finishLogin(this, login, postLoginCallback, phone, "", password)
}

/** Logs in with a fund account and its encrypted password; as showLoginWarning. */
fun showAccountWarning(
    activity: BaseActivity,
    fundAccount: String,
    fundPassword: String,
    deviceId: String,
    postLoginCallback: (Int, String) -> Unit,
) {
    val login = LoginLoader().accountLogin(fundAccount, fundPassword, deviceId)
    finishLogin(activity, login, postLoginCallback, "", fundAccount, fundPassword)
}

private fun finishLogin(
    activity: BaseActivity,
    login: Observable<BaseResponse<LoginResponse>>,
    postLoginCallback: (Int, String) -> Unit,
    phone: String,
    account: String,
    password: String,
) {
    login.compose(activity.bindToLifecycle())
        .compose(WithLoading(activity))
        .subscribe(object : ResponseObserver<BaseResponse<LoginResponse>>() {
            override fun onNext(response: BaseResponse<LoginResponse>) {
                val data = response.data
                if (response.isSuccess && data != null && !data.otpTypes.isNullOrEmpty()) {
                    // the account asks for a second factor: the login is finished on the verify screen
                    DoubleVerifyActivity.startVerify(activity, data.clientId, data.areaCode, phone, account, password,
                        data.email, data.otpTypes.toMutableList(), null, null, null)
                    return
                }
                if (!response.isSuccess || response.data == null) {
                    postLoginCallback(response.code, response.msg ?: "")
                    return
                }
                UserUtil.handleLoginResult(activity, false, true, response) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                postLoginCallback(-1, e.message ?: "")
            }
        })
}
