/*
 * Helpers for the second-factor screens. parseParams rebuilds LoginParams from an Intent or a
 * Bundle, using the keys DoubleVerifyTokenFragment.argsOf writes. The pickers map otp type strings
 * to labels and return the chosen string. submitLoginCode sends the code with the first-step
 * password to otpLogin and passes a successful login to UserUtil.handleLoginResult, while
 * submitVerifyCode only sends the code to verifyOtp. Both show the server's msg on a refusal;
 * submit, submitWithCaptcha and submitByMode only choose between them.
 */
package com.fentalor.stock.module.user.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.fentalor.stock.R
import com.fentalor.stock.utils.PwdCipher
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.tip.Tip
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.rx.ResponseObserver
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.response.LoginResponse
import com.yx.basic.model.http.engine.base.BaseResponse

/** The second-factor steps: reading the parameters, choosing another method, sending the code. */
object LoginActions {

    @JvmStatic
    fun parseParams(intent: Intent): LoginParams {
        // Without "key_mode" nothing else is read: the params get mode -1 and isAppKilled true, so
        // callers can tell the launch carried no flow arguments.
        if (!intent.hasExtra("key_mode")) {
            return LoginParams(-1).apply { isAppKilled = true }
        }
        // Intent-only extras go on top of the Bundle values: missing strings become "", and a
        // missing otpTypes stays null.
        return parseParams(intent.extras).apply {
            clientAccCode = intent.getStringExtra("key_clientAccCode") ?: ""
            jumpSecretKey = intent.getStringExtra("key_jumpSecretKey") ?: ""
            jumpSiteId = intent.getStringExtra("key_jumpSiteId") ?: ""
            otpTypes = intent.getStringArrayExtra("key_otpTypes")?.toMutableList()
        }
    }

    @JvmStatic
    fun parseParams(args: Bundle?): LoginParams {
        // A null bundle gives the defaults: mode 0, userType 0, empty strings, otpType null and
        // isFirstShow true.
        val b = args ?: Bundle()
        return LoginParams(b.getInt("key_mode")).apply {
            otpType = b.getString("key_otpType")
            clientId = b.getString("key_clientId") ?: ""
            areaCode = b.getString("key_area_code") ?: ""
            phone = b.getString("key_phone") ?: ""
            account = b.getString("key_account") ?: ""
            email = b.getString("key_email") ?: ""
            entryPassword = b.getString("key_entry_password") ?: ""
            userType = b.getInt("key_userType")
            isFirstShow = b.getBoolean("key_autoSendOtpCode", true)
        }
    }

    /** Lets the user pick another method; nothing opens when there is none. */
    @JvmStatic
    fun showOtpTypePicker(activity: Activity, otpTypes: List<String>?, onPicked: (String) -> Unit) {
        // A null or empty list returns without a dialog, so onPicked never runs.
        if (otpTypes.isNullOrEmpty()) return
        // Labels keep the order of otpTypes, so the tapped index which maps straight back to its
        // type string.
        val labels = otpTypes.map { otpTypeName(activity, it) }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle(R.string.double_verify_other_method)
            .setItems(labels) { _, which -> onPicked(otpTypes[which]) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** The same picker for the code channel ("SMS" / "EMAIL") of CaptchaActivity. */
    @JvmStatic
    fun showChannelSelector(activity: Activity, channels: List<String>, onPicked: java.util.function.Consumer<String>) =
        showOtpTypePicker(activity, channels) { onPicked.accept(it) }

    /**
     * Any other string, "TOKEN" and "OLD_TOKEN" included, gets the token label.
     */
    private fun otpTypeName(activity: Activity, type: String): String = activity.getString(
        when (type) {
            "SMS" -> R.string.double_verify_sms
            "EMAIL" -> R.string.double_verify_email
            "EMBEDDED_OLD_TOKEN" -> R.string.double_verify_security_code
            else -> R.string.double_verify_token
        }
    )

    /** Login mode: logs in with the password given before and this code. */
    @JvmStatic
    fun submitLoginCode(activity: BaseActivity, params: LoginParams, code: String) {
        // A null otpType or a null from PwdCipher.encrypt becomes "". entryPassword goes out
        // exactly as stored in params, with no further encryption here.
        val body = mutableMapOf<String, Any>(
            "otpType" to (params.otpType ?: ""), "code" to code, "clientId" to params.clientId,
            "areaCode" to params.areaCode, "phoneNumber" to (PwdCipher.encrypt(params.phone) ?: ""),
            "account" to params.account, "password" to params.entryPassword, "userType" to params.userType,
        )
        LoginLoader().otpLogin(body)
            .compose(activity.bindToLifecycle())
            .compose(WithLoading(activity))
            .subscribe(object : ResponseObserver<BaseResponse<LoginResponse>>() {
                override fun onNext(response: BaseResponse<LoginResponse>) {
                    // A success without data is treated as a failure and shows msg.
                    if (!response.isSuccess || response.data == null) {
                        Tip.showToast(response.msg)
                        return
                    }
                    // Closing with RESULT_OK happens only when handleLoginResult invokes the block
                    // passed to it.
                    UserUtil.handleLoginResult(activity, false, true, response) {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                }
            })
    }

    /** Other modes: the code is checked, and the screen closes with RESULT_OK when it is right. */
    @JvmStatic
    fun submitVerifyCode(activity: BaseActivity, params: LoginParams, code: String) {
        // Unlike the login body, this carries email and leaves out account, password and userType.
        val body = mutableMapOf<String, Any>(
            "otpType" to (params.otpType ?: ""), "code" to code, "clientId" to params.clientId,
            "areaCode" to params.areaCode, "phoneNumber" to (PwdCipher.encrypt(params.phone) ?: ""),
            "email" to params.email,
        )
        LoginLoader().verifyOtp(body)
            .compose(activity.bindToLifecycle())
            .compose(WithLoading(activity))
            .subscribe(object : ResponseObserver<BaseResponse<Any>>() {
                override fun onNext(response: BaseResponse<Any>) {
                    // Only isSuccess is checked; any data is ignored.
                    if (!response.isSuccess) {
                        Tip.showToast(response.msg)
                        return
                    }
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            })
    }

    /** The check that needs no login (isDirectSubmit). */
    @JvmStatic
    fun submit(activity: BaseActivity, params: LoginParams, code: String) = submitVerifyCode(activity, params, code)

    /** The login with the code (not isDirectSubmit). */
    @JvmStatic
    fun submitWithCaptcha(activity: BaseActivity, params: LoginParams, code: String) = submitLoginCode(activity, params, code)

    /** Token pages: login mode logs in, the others only check. */
    @JvmStatic
    fun submitByMode(activity: BaseActivity, params: LoginParams, code: String) =
        if (params.isLoginMode) submitLoginCode(activity, params, code) else submitVerifyCode(activity, params, code)
}
