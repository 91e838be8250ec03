/*
 * Runs the second login check: it reads the login parameters from the launching intent, shows one
 * fragment per verification type and lets the user switch to another type offered in the list. The
 * static starters strip unusable types, pack the parameters into extras, launch the screen for a
 * result and react to RESULT_OK. onCreate binds the layout before initParams, which needs the
 * binding. onNewIntent takes an encrypted reply from an external token app and hands the extracted
 * token to the view model. onResume redraws the token download/open rows because the app's
 * availability can change while the screen is paused.
 */
package com.fentalor.stock.module.user.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.databinding.ActivityDoubleVerifyBinding
import com.fentalor.stock.enter.MainActivity
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.tip.Tip
import com.jakewharton.rxbinding4.view.clicks
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.model.http.api.user.response.UserOTPListResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.utils.log.YXLog
import com.yx.basic.common.feature.FeatureSwitch
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit
import com.fentalor.stock.module.user.token.SecretDialogHelper

class DoubleVerifyActivity : BaseActivity() {

    companion object {
        /**
         * Handles the close-security-code response; it casts the untyped value to BaseResponse,
         * and on success stores empty strings as the user's token and token secret, otherwise
         * shows the server message.
         */
        private val ClearTokenConsumer = Consumer<Any> { t ->
            t as BaseResponse<*>
            if (t.isSuccess) {
                SingleManager.getUserInfo().setSwToken("")
                SingleManager.getUserInfo().setSwTokenSecret("")
            } else {
                Tip.showErrorToast(t.msg)
            }
        }

        /**
         * Finishes the calling screen with the same result only on RESULT_OK; a cancel leaves the
         * caller open.
         */
        private fun finishOnResultOk(
            activity: BaseActivity,
            resultCode: Int,
        ) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(resultCode)
                activity.finish()
            }
        }

        /**
         * Reports the result as a boolean, so the callback receives false as well as true, unlike
         * finishOnResultOk.
         */
        private fun invokeCallbackOnResultOk(
            callback: (Boolean) -> Unit,
            resultCode: Int,
        ) {
            callback(resultCode == Activity.RESULT_OK)
        }

        /**
         * Copies every LoginParams field into string keys that LoginActions.parseParams reads
         * back; the type list is sent as an array.
         */
        private fun buildIntent(activity: BaseActivity, params: LoginParams) =
            android.content.Intent(activity, DoubleVerifyActivity::class.java).apply {
                putExtra("key_mode", params.mode)
                putExtra("key_clientId", params.clientId)
                putExtra("key_area_code", params.areaCode)
                putExtra("key_phone", params.phone)
                putExtra("key_account", params.account)
                putExtra("key_email", params.email)
                putExtra("key_entry_password", params.entryPassword)
                putExtra("key_userType", params.userType)
                putExtra("key_clientAccCode", params.clientAccCode)
                putExtra("key_jumpSecretKey", params.jumpSecretKey)
                putExtra("key_jumpSiteId", params.jumpSiteId)
                val otpTypes = params.otpTypes
                // The key is omitted for a null or empty list, so the receiver sees no otpTypes at
                // all instead of an empty array.
                if (!otpTypes.isNullOrEmpty()) {
                    putExtra("key_otpTypes", otpTypes.toTypedArray())
                }
            }

        /**
         * Starts verification with mode 1, finishing the caller once the check succeeds.
         */
        fun startVerify(
            activity: BaseActivity,
            clientId: String?, areaCode: String?, phone: String?,
            account: String?, entryPassword: String?, email: String?,
            otpList: MutableList<String>?, clientAccCode: String?,
            jumpSecretKey: String?, jumpSiteId: String?,
        ) {
            if (otpList.isNullOrEmpty()) return
            // This mutates the caller's list. Example: ["SMS","EMAIL"] with no email becomes
            // ["SMS"]; ["EMAIL"] alone becomes empty and the next check returns without opening
            // anything.
            if (email.isNullOrEmpty()) otpList.remove("EMAIL")
            if (otpList.isEmpty()) return
            val params = LoginParams(1)
            params.clientId = clientId ?: ""
            params.email = email ?: ""
            params.areaCode = areaCode ?: ""
            params.phone = phone ?: ""
            params.account = account ?: ""
            params.entryPassword = entryPassword ?: ""
            params.otpTypes = otpList
            params.clientAccCode = clientAccCode ?: ""
            params.jumpSecretKey = jumpSecretKey ?: ""
            params.jumpSiteId = jumpSiteId ?: ""
            // Null strings are turned into empty strings above so every extra is present and
            // non-null.
            activity.startActivityForResult(buildIntent(activity, params)) { _, _, resultCode, _ ->
                finishOnResultOk(activity, resultCode)
            }
        }

        /**
         * Same flow as startVerify with mode 0 and no account, plus userType set from
         * rebindSwToken (true gives 1, false gives 0).
         */
        fun startVerifyWithToken(
            activity: BaseActivity,
            clientId: String?, areaCode: String?, phone: String?,
            entryPassword: String?, email: String?,
            otpList: MutableList<String>?,
            clientAccCode: String?, jumpSecretKey: String?, jumpSiteId: String?,
            rebindSwToken: Boolean,
        ) {
            if (otpList.isNullOrEmpty()) return
            if (email.isNullOrEmpty()) otpList.remove("EMAIL")
            if (otpList.isEmpty()) return
            val params = LoginParams(0)
            params.clientId = clientId ?: ""
            params.areaCode = areaCode ?: ""
            params.phone = phone ?: ""
            params.entryPassword = entryPassword ?: ""
            params.email = email ?: ""
            params.userType = if (rebindSwToken) 1 else 0
            params.otpTypes = otpList
            params.clientAccCode = clientAccCode ?: ""
            params.jumpSecretKey = jumpSecretKey ?: ""
            params.jumpSiteId = jumpSiteId ?: ""
            activity.startActivityForResult(buildIntent(activity, params)) { _, _, resultCode, _ ->
                finishOnResultOk(activity, resultCode)
            }
        }

        /**
         * Builds mode 3 parameters from a server OTP list response and the stored fund account;
         * unlike the other starters it keeps EMAIL even when no email is known, sends an empty
         * entry password, and passes the outcome to the callback.
         */
        fun startFromOtpList(
            activity: BaseActivity,
            userOTPListResponse: UserOTPListResponse,
            callback: (Boolean) -> Unit,
        ) {
            val otpTypes = userOTPListResponse.otpTypes
            // Nothing is launched and the callback is never called when the response holds no
            // types.
            if (otpTypes.isNullOrEmpty()) return
            val clientModel = userOTPListResponse.userClientInfoVO
            val area = userOTPListResponse.areaCode
            val userInfo = SingleManager.getUserInfo()
            val account = userInfo.fundAccount
            val number = userOTPListResponse.phoneNumber
            val params = LoginParams(3)
            params.clientId = clientModel?.clientId ?: ""
            params.email = clientModel?.email ?: ""
            params.areaCode = area ?: ""
            params.phone = number ?: ""
            params.account = account ?: ""
            params.entryPassword = ""
            params.otpTypes = otpTypes
            params.clientAccCode = clientModel?.clientAccCode ?: ""
            params.jumpSecretKey = clientModel?.jumpSecretKey ?: ""
            params.jumpSiteId = clientModel?.jumpSite ?: ""
            activity.startActivityForResult(buildIntent(activity, params)) { _, _, resultCode, _ ->
                invokeCallbackOnResultOk(callback, resultCode)
            }
        }
    }


    /**
     * Set in initParams before any view or click handler reads it; showFragment updates its
     * otpType as the user switches types.
     */
    private lateinit var params: LoginParams
    private var viewModel: DoubleVerifyVM? = null
    private lateinit var viewBinding: ActivityDoubleVerifyBinding


    /**
     * Order matters: an app-killed flag short-circuits to the main screen before the view model or
     * any listener is set up.
     */
    private fun initParams() {
        params = LoginActions.parseParams(intent)
        if (params.isAppKilled) {
            YXLog.d(TAG, "从Ayers令牌返回来已经杀死了APP，默认跳转首页")
            jumpToMain()
            return
        }

        viewModel = ViewModelProvider(this)[DoubleVerifyVM::class.java].apply {
            YXLog.d(TAG, "doubleVerifyVM=$this")
        }

        // The first listed type is shown first; a null or unknown type leaves the fragment
        // container empty.
        var firstType = params.otpTypes?.firstOrNull()
        showFragment(firstType, params)
        viewBinding.tvService.clicks().throttleFirst(500,TimeUnit.MILLISECONDS)
            .subscribe(object : NextObserver<Unit>() {
                override fun onNext(unit: Unit) {
                    UserUtil.showTipForActivity(this@DoubleVerifyActivity)
                }

            })
        // The switch link appears only if some type other than the first exists. Example:
        // ["TOKEN","SMS"] with first TOKEN leaves ["SMS"], so VISIBLE.
        viewBinding.tvOtherStyle.visibility =
            if (params.otpTypes?.filter { it != firstType }.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        viewBinding.tvOtherStyle.clicks().throttleFirst(300,TimeUnit.MILLISECONDS).subscribe(object :NextObserver<Unit>(){
            override fun onNext(unit: Unit) {
                // Excludes the type on screen now, not the first one; if nothing remains, the
                // picker receives null.
                val otpTypes = params.otpTypes?.filter {
                    it != params.otpType
                }?.takeIf { it.isNotEmpty() }
                // After a pick the fragment is rebuilt with isFirstShow cleared, so fragments can
                // tell the initial display from a switch.
                LoginActions.showOtpTypePicker(this@DoubleVerifyActivity, otpTypes) {
                    params.isFirstShow = false
                    showFragment(it, params)
                }
            }

        })

        // 只有内嵌旧令牌这一种验证方式时才显示忘记令牌密码
        viewBinding.tvForgetTokenPwd.visibility =
            if (firstType != "EMBEDDED_OLD_TOKEN" || !params.otpTypes?.filter { it != firstType }
                    .isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // After the user confirms the tip, the request is tied to the activity lifecycle with a
        // loading indicator; errors are only logged.
        viewBinding.tvForgetTokenPwd.setOnClickListener {
            Tip.showSecurityCodeTip(this) {
                UserLoader().requestCloseFlowSecurityCode()
                    .compose(bindToLifecycle())
                    .compose(WithLoading(this))
                    .subscribe(ClearTokenConsumer) { e ->
                        YXLog.d(TAG, "requestCloseFlowSecurityCode error=${e.message}")
                    }
            }
        }
        viewBinding.layoutDownloadToken.root.clicks().throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(object :NextObserver<Unit>(){
            override fun onNext(unit: Unit) {
                SecretDialogHelper.downloadTokenApp(this@DoubleVerifyActivity)
            }
        })
        // Opens the external token app with the client code, site and secret key carried in the
        // parameters, which it needs to reply via onNewIntent.
        viewBinding.layoutOpenToken.clicks().throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(object : NextObserver<Unit>(){
            override fun onNext(unit: Unit) {
                val tokenPackage = SecretDialogHelper.getTokenAppPackage()
                SecretDialogHelper.openTokenApp(
                    this@DoubleVerifyActivity,
                    params.clientAccCode,
                    params.jumpSiteId,
                    params.jumpSecretKey,
                    tokenPackage
                )
            }
        })

    }

    /**
     * The activity calls this with its own params object, so both assignments below update the
     * same instance and keep params.otpType in step with the visible fragment.
     */
    private fun showFragment(firstType: String?, params: LoginParams) {
        this.params.otpType = firstType
        params.otpType = firstType
        // TOKEN and OLD_TOKEN share one fragment; any other value returns early, so the current
        // fragment and token rows stay as they were.
        val fragment = when (firstType) {
            "EMBEDDED_OLD_TOKEN" -> DoubleVerifyTokenPwdFragment.newInstance(params)
            "TOKEN" -> DoubleVerifyTokenFragment.newInstance(params)
            "OLD_TOKEN" -> DoubleVerifyTokenFragment.newInstance(params)
            "SMS" -> DoubleVerifySMSFragment.newInstance(params)
            "EMAIL" -> DoubleVerifyEmailFragment.newInstance(params)
            else -> null
        } ?: return
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(viewBinding.fragmentContainer.id, fragment)
        // Allowing state loss lets a switch made after onSaveInstanceState still go through
        // instead of throwing.
        ft.commitAllowingStateLoss()
        updateTokenViews(this.params.otpType)
    }

    /**
     * 旧本地Token时, 要根据是否隐藏令牌下载进行对应展示
     */
    private fun updateTokenViews(otpType: String?) {
        // The rows show only for OLD_TOKEN while the download-hidden feature is off; then exactly
        // one shows: open if the token app is available, download otherwise.
        if (otpType == "OLD_TOKEN" && !FeatureSwitch.isOn(Feature.TOKEN_DOWNLOAD_HIDDEN)) {
            val isAyersSupportedOs = SecretDialogHelper.isTokenAppAvailable(this, SecretDialogHelper.getTokenAppPackage())
            with(viewBinding) {
                layoutDownloadToken.root.visibility =
                    if (isAyersSupportedOs) View.GONE else View.VISIBLE
                layoutOpenToken.visibility = if (isAyersSupportedOs) View.VISIBLE else View.GONE
            }
        } else {
            viewBinding.layoutDownloadToken.root.visibility = View.GONE
            viewBinding.layoutOpenToken.visibility = View.GONE
        }
    }

    private fun jumpToMain() {
        startActivity(android.content.Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Decrypts the "para" extra with the stored jump secret key; nothing happens if decryption
     * yields null or empty.
     */
    private fun handleNewIntent(intent: Intent?) {
        val para = intent?.getStringExtra("para")
        val decryptPara = SecretDialogHelper.decryptPara(para, params.jumpSecretKey)
        YXLog.d(TAG, "para=$para")
        if (decryptPara.isNullOrEmpty()) {
            return
        }
        // Parses "k=v&k=v" pairs into a map and verifies a non-empty token. Example:
        // "a=1&token=abc" gives {a=1, token=abc}, so verifyToken("abc") runs.
        decryptPara.split("&")
            .associate { kv ->
                kv.split("=").let { it[0] to it[1] }
            }["token"]?.takeIf { it.isNotEmpty() }?.let {
                viewModel?.verifyToken(it)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityDoubleVerifyBinding
            .inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Must follow setContentView because initParams reads viewBinding right away.
        initParams()
    }

    /**
     * The token app's reply arrives here when this existing screen is brought back, rather than
     * through a new onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNewIntent(intent)
    }

    /**
     * Re-checks token app availability, for example after the user installed it from the download
     * row.
     */
    override fun onResume() {
        super.onResume()
        updateTokenViews(params.otpType)
    }
}
