/*
 * Keeps the data for biometric login in shared preferences and replays it later: an on/off switch,
 * the uuid of the user who enabled it, a JSON config with phone or fund-account credentials, and a
 * JSON profile. prepareBiometricLogin runs before the caller's flow continues. It turns the switch
 * off when another user is signed in, and it may offer an enable tip whose confirm path first
 * checks device biometric setup. showPasswordDialog collects a password, and verifyPassword checks
 * it with the server and writes the encrypted result back into the config.
 * loginWithSavedCredentials later reads that config. In both of these, the phone branch wins over
 * the fund-account branch when both fields are present.
 */
package biometric

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.fentalor.stock.R
import com.fentalor.stock.common.secure.SecureManager
import com.fentalor.stock.module.user.ResetPasswordPhoneActivity
import com.fentalor.stock.module.user.login.showAccountWarning
import com.fentalor.stock.module.user.login.showLoginWarning
import com.fentalor.stock.utils.PwdCipher
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.tip.Tip
import com.fentalor.stock.views.DialogAuthInputView
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.feature.Feature
import com.yx.basic.common.rx.WithLoading
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.utils.SharedPrefsUtils
import com.yx.basic.common.feature.FeatureSwitch
import java.util.Date

@Suppress("unused")
object BiometricLoginManager {
    /**
     * Created on first use by a config or profile read or write.
     */
    private val gson: Gson by lazy { Gson() }
    private val userLoader by lazy { UserLoader() }

    /**
     * True only when both the stored switch (default false) and the remote feature flag are on;
     * turning either off hides the feature but keeps the saved credentials.
     */
    fun isLoginEnabled(): Boolean {
        return SharedPrefsUtils.getTools().getBoolean("KEY_BIOMETRIC_LOGIN_SWITCH", false)
                && FeatureSwitch.isEnabled(Feature.SETTING_LOGIN_BIOMETRICLOGIN)
    }

    /**
     * Enabling also records the current user's uuid, which prepareBiometricLogin compares against
     * later. Disabling leaves the uuid and config stored.
     */
    fun setLoginEnabled(enabled: Boolean) {
        SharedPrefsUtils.getTools().saveBoolean("KEY_BIOMETRIC_LOGIN_SWITCH", enabled)
        if (enabled) {
            saveLoginUuid(SingleManager.getUserInfo().uuid)
        }
    }

    fun getLoginUuid(): Long {
        return SharedPrefsUtils.getTools().getLong("KEY_BIOMETRIC_LOGIN_UUID")
    }

    fun saveLoginUuid(uuid: Long) {
        SharedPrefsUtils.getTools().saveLong("KEY_BIOMETRIC_LOGIN_UUID", uuid)
    }

    /**
     * An empty string means no config, since saveConfig(null) writes "". JSON that cannot be
     * parsed also yields null through runCatching instead of throwing.
     */
    fun getConfig(): BiometricLoginConfig? {
        val json = SharedPrefsUtils.getTools().getString("KEY_BIOMETRIC_LOGIN_CONFIG_JSON")!!
        return if (json.isNotEmpty()) {
            runCatching { gson.fromJson(json, BiometricLoginConfig::class.java) }.getOrNull()
        } else {
            null
        }
    }

    fun saveConfig(config: BiometricLoginConfig?) {
        if (config == null) {
            SharedPrefsUtils.getTools().saveString("KEY_BIOMETRIC_LOGIN_CONFIG_JSON", "")
        } else {
            SharedPrefsUtils.getTools().saveString("KEY_BIOMETRIC_LOGIN_CONFIG_JSON", gson.toJson(config))
        }
    }

    /**
     * An empty password keeps the loginPassword already stored. For example, with a stored "X" and
     * password "", the new config still holds "X". The whole config is replaced, so any
     * fund-account fields are dropped.
     */
    fun savePhoneCredentials(loginType: Int, areaCode: String, phoneNumber: String, password: String) {
        val encryptedPassword = password.ifEmpty { getConfig()?.loginPassword }
        saveConfig(
            BiometricLoginConfig(
                loginType = loginType,
                areaCode = areaCode,
                phoneNumber = phoneNumber,
                loginPassword = encryptedPassword
            )
        )
    }

    /**
     * Replaces the whole config, so stored phone fields and loginPassword are dropped.
     */
    fun saveFundCredentials(fundAccount: String, password: String) {
        saveConfig(BiometricLoginConfig(fundAccount = fundAccount, fundPassword = password))
    }

    /**
     * Same encoding as getConfig: an empty string or JSON that cannot be parsed gives null.
     */
    fun getLoginProfile(): BiometricLoginProfile? {
        val json = SharedPrefsUtils.getTools().getString("KEY_BIOMETRIC_LOGIN_PROFILE_JSON")!!
        return if (json.isNotEmpty()) {
            runCatching { gson.fromJson(json, BiometricLoginProfile::class.java) }.getOrNull()
        } else {
            null
        }
    }

    fun saveProfile(profile: BiometricLoginProfile?) {
        if (profile == null) {
            SharedPrefsUtils.getTools().saveString("KEY_BIOMETRIC_LOGIN_PROFILE_JSON", "")
        } else {
            SharedPrefsUtils.getTools().saveString("KEY_BIOMETRIC_LOGIN_PROFILE_JSON", gson.toJson(profile))
        }
    }

    /**
     * The callback runs at once unless the enable tip is shown. In that case it runs after cancel,
     * or after the success dialog on the enable path is confirmed.
     */
    fun prepareBiometricLogin(activity: BaseActivity, callback: () -> Unit) {
        val currentUuid = SingleManager.getUserInfo().uuid
        // Only the switch is cleared here; the stored uuid and config stay until overwritten.
        if (currentUuid != getLoginUuid()) {
            setLoginEnabled(false)
        }
        // Compares the same date field of now and of the last saved tip time, which is 0 when
        // never saved. The tip is offered only when the two differ, the feature flag is on, the
        // switch is off and the device supports biometrics.
        val today = DateHelper.getDateField(Date(), 6)
        val lastShownDay = DateHelper.getDateField(Date(getTipShowTime()), 6)
        if (today != lastShownDay
            && FeatureSwitch.isEnabled(Feature.SETTING_LOGIN_BIOMETRICLOGIN)
            && !isLoginEnabled()
            && SecureManager.isBiometricSupported()
        ) {
            // Both actions only continue the caller's flow. Nothing on this path calls
            // setLoginEnabled.
            showEnableTipDialog(
                activity,
                {
                    callback.invoke()
                },
                {
                    callback.invoke()
                }
            )
        } else {
            callback.invoke()
        }
    }

    private fun showEnableTipDialog(
        activity: FragmentActivity,
        enableAction: () -> Unit,
        cancelAction: () -> Unit
    ) {
        // Cancelling and outside touches are disabled, so the buttons are the only way to close
        // the dialog.
        val dialog = Tip.createDialog(activity, R.layout.dialog_biometric_login_tip, false)
        val noMoreAlertIcon = dialog.findViewById<View>(R.id.iv_no_more_alert)!!
        val cancelButton = dialog.findViewById<View>(R.id.tv_cancel)!!
        val confirmButton = dialog.findViewById<View>(R.id.tv_confirm)!!
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Runs on every dismissal, cancel or success alike, but saves the time only when the "no
        // more alert" icon was toggled on. That suppresses the tip while the date field stays the
        // same.
        dialog.setOnDismissListener {
            if (noMoreAlertIcon.isSelected) {
                saveTipShowTime(System.currentTimeMillis())
            }
        }
        // The icon's selected state serves as the checkbox value that the dismiss listener reads.
        noMoreAlertIcon.setOnClickListener { toggleSelected(it) }
        cancelButton.setOnClickListener {
            cancelAction.invoke()
            dialog.dismiss()
        }
        // Goes through show(). When biometric setup is still needed, only the settings prompt
        // appears and this tip dialog stays open.
        confirmButton.setOnClickListener {
            show(activity) {
                val successDialog = Tip.showConfirmOnly(
                    activity,
                    ResourceUtils.getString(R.string.biometric_login_open_success_after_login_tip)
                ) {
                    // The tip dialog closes only once the success dialog is acknowledged. Its
                    // dismiss listener therefore runs before enableAction.
                    dialog.dismiss()
                    enableAction.invoke()
                }
                successDialog.setCancelable(false)
                successDialog.setCanceledOnTouchOutside(false)
            }
        }
    }

    /**
     * The callback runs only when no biometric setup is needed. Otherwise the user is offered the
     * system settings, cancel does nothing, and the callback is never called.
     */
    private fun show(activity: FragmentActivity, callback: () -> Unit) {
        if (SecureManager.isBiometricSetupNeeded()) {
            val tip = ResourceUtils.getString(R.string.enable_biometric_setting_tip)
            val goSetting = ResourceUtils.getString(R.string.go_to_set_biometric)
            val cancel = ResourceUtils.getString(R.string.cancel)
            Tip.showConfirmDialogFull(activity, "", tip, goSetting, {
                openBiometricSetting(activity)
            }, cancel, {}, true)
            return
        }
        callback.invoke()
    }

    fun showPasswordDialog(activity: BaseActivity, successCallback: () -> Unit) {
        val dialog = Tip.createDialog(activity, R.layout.dialog_biometric_login_password, true)
        val titleTv = dialog.findViewById<TextView>(R.id.title_tv)!!
        val passwordEt = dialog.findViewById<DialogAuthInputView>(R.id.password_et)!!
        val wrongPasswordTv = dialog.findViewById<TextView>(R.id.tv_wrong_password)!!
        val forgetPasswordTv = dialog.findViewById<View>(R.id.tv_forget_password)!!
        val cancelButton = dialog.findViewById<View>(R.id.tv_cancel)!!
        cancelButton.setOnClickListener { dialog.dismiss() }

        // With no fund account in the config, the dialog asks for the login password and shows the
        // forgot link. Otherwise it shows the fund-password hint and hides the link. Each
        // getConfig call parses the stored JSON again.
        val iidTitle = if (getConfig()?.fundAccount.isNullOrEmpty()) {
            ResourceUtils.getString(R.string.input_login_password)
        } else {
            ResourceUtils.getString(R.string.fun_pwd_login_pwd_hint)
        }
        titleTv.text = iidTitle
        passwordEt.editText.hint = iidTitle
        forgetPasswordTv.visibility = if (getConfig()?.fundAccount.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        passwordEt.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any edit hides the previous error message.
            override fun afterTextChanged(s: Editable?) {
                wrongPasswordTv.text = ""
                wrongPasswordTv.visibility = View.GONE
            }
        })
        // Opens the reset screen with the current user's area code, encrypted phone and org flag,
        // then closes this dialog.
        forgetPasswordTv.setOnClickListener {
            val intent = Intent(activity, ResetPasswordPhoneActivity::class.java)
            intent.putExtra("key_area_code", SingleManager.getUserInfo().areaCode)
            intent.putExtra("key_phone", SingleManager.getUserInfo().encryptPhoneNumber)
            intent.putExtra("key_is_org", SingleManager.getUserInfo().isOrg)
            activity.startActivity(intent)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_confirm)!!
            .setOnClickListener {
                val password = passwordEt.editText.text.toString()
                // Empty input is ignored and the dialog stays open.
                if (password.isNotEmpty()) {
                    verifyPassword(
                        password,
                        activity,
                        {
                            dialog.dismiss()
                            successCallback.invoke()
                        },
                        { _, msg ->
                            wrongPasswordTv.text = msg
                            wrongPasswordTv.visibility = View.VISIBLE
                        }
                    )
                }
            }
        if (passwordEt.editText != null) {
            passwordEt.editText.isFocusable = true
            passwordEt.editText.isFocusableInTouchMode = true
            passwordEt.editText.requestFocus()
        }
        // The keyboard request is posted 100 ms after the focus request instead of being made
        // directly.
        passwordEt.editText.postDelayed({ showKeyboard(activity, passwordEt) }, 100)
    }

    private fun showKeyboard(activity: BaseActivity, editText: DialogAuthInputView) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText.editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The branch is chosen from the config. When neither a phone number nor a fund account is
     * stored, no request is sent and neither callback fires. Both requests are tied to the
     * activity lifecycle and show a loading indicator.
     */
    private fun verifyPassword(
        password: String,
        activity: BaseActivity,
        successCall: () -> Unit,
        errorCall: ((Int, String) -> Unit)?
    ) {
        val config = getConfig()
        val phoneNumber = config?.phoneNumber
        val fundAccount = getConfig()?.fundAccount
        val encryptPhoneNumber = PwdCipher.encrypt(phoneNumber)
        val encryptPassword = PwdCipher.encrypt(password)
        when {
            !phoneNumber.isNullOrEmpty() -> {
                // The phone number and password are both encrypted before sending. A missing area
                // code is sent as "".
                UserLoader().verifyLoginPassword(getConfig()?.areaCode ?: "", encryptPhoneNumber, encryptPassword)
                    .compose(activity.bindToLifecycle())
                    .compose(WithLoading(activity))
                    .subscribe(
                        {
                            // Re-reads the config before writing, then stores the encrypted
                            // password and the current uuid. The enable switch itself is left
                            // unchanged.
                            if (it.isSuccess) {
                                val latestConfig = getConfig()
                                latestConfig?.loginPassword = PwdCipher.encrypt(password)
                                saveConfig(latestConfig)
                                saveLoginUuid(SingleManager.getUserInfo().uuid)
                                successCall.invoke()
                            } else {
                                errorCall?.invoke(it.code, it.msg)
                            }
                        },
                        {
                            // A request error reaches the caller as code 0 with an empty message.
                            errorCall?.invoke(0, "")
                        }
                    )
            }

            !fundAccount.isNullOrEmpty() -> {
                // Only the encrypted password is sent; no account value is passed.
                UserLoader().verifyTradePassword(encryptPassword)
                    .compose(activity.bindToLifecycle())
                    .compose(WithLoading(activity))
                    .subscribe(
                        {
                            if (it.isSuccess) {
                                val latestConfig = getConfig()
                                latestConfig?.fundPassword = PwdCipher.encrypt(password)
                                saveConfig(latestConfig)
                                saveLoginUuid(SingleManager.getUserInfo().uuid)
                                successCall.invoke()
                            } else {
                                errorCall?.invoke(it.code, it.msg)
                            }
                        },
                        {
                            errorCall?.invoke(0, "")
                        }
                    )
            }
        }
    }

    /**
     * Uses the same branch order as verifyPassword. With no config, or with both fields empty,
     * nothing happens and errorCallback is never called.
     */
    fun loginWithSavedCredentials(activity: BaseActivity, errorCallback: ((Int, String) -> Unit)?) {
        val config = getConfig()
        val phoneNumber = config?.phoneNumber
        val fundAccount = getConfig()?.fundAccount
        when {
            !phoneNumber.isNullOrEmpty() -> {
                loginWithSavedPassword(activity, errorCallback)
            }

            !fundAccount.isNullOrEmpty() -> {
                loginWithSavedAccount(activity, errorCallback)
            }
        }
    }

    /**
     * Missing fields fall back to "" or 0. The stored loginPassword is passed as saved, and a
     * loginType of 1 becomes the true flag.
     */
    private fun loginWithSavedPassword(activity: BaseActivity, errorCallback: ((Int, String) -> Unit)?) {
        val config = getConfig()
        val areaCode = config?.areaCode ?: ""
        val phoneNumber = config?.phoneNumber ?: ""
        val loginPassword = config?.loginPassword ?: ""
        val loginType = config?.loginType ?: 0
        // The deviceId argument is the PwdCipher.encrypt output of the current time in
        // milliseconds as a string.
        activity.showLoginWarning(
            areaCode,
            phoneNumber,
            loginPassword,
            loginType == 1,
            deviceId = PwdCipher.encrypt(System.currentTimeMillis().toString()),
            postLoginCallback = { code, message ->
                errorCallback?.invoke(code, message)
            }
        )
    }

    private fun loginWithSavedAccount(activity: BaseActivity, errorCallback: ((Int, String) -> Unit)?) {
        val config = getConfig()
        val fundAccount = config?.fundAccount ?: ""
        val fundPassword = config?.fundPassword ?: ""
        // The result code decides the reporting. Code 600030 goes to the caller without a toast,
        // 600040 is dropped, and any other code goes to the caller and also shows an error toast.
        showAccountWarning(
            activity,
            fundAccount,
            fundPassword,
            PwdCipher.encrypt(System.currentTimeMillis().toString()),
            { code: Int, msg: String ->
                when (code) {
                    600030 -> errorCallback?.invoke(code, msg)
                    600040 -> {}
                    else -> {
                        errorCallback?.invoke(code, msg)
                        Tip.showErrorToast(msg)
                    }
                }
            }
        )
    }

    /**
     * Returns 0 when no tip time has been saved yet.
     */
    private fun getTipShowTime(): Long {
        return SharedPrefsUtils.getTools().getLong("KEY_BIOMETRIC_SHOW_TIP_TIME", 0L)
    }

    private fun saveTipShowTime(value: Long) {
        SharedPrefsUtils.getTools().saveLong("KEY_BIOMETRIC_SHOW_TIP_TIME", value)
    }

    private fun toggleSelected(view: View) {
        view.isSelected = !view.isSelected
    }

    private fun openBiometricSetting(activity: FragmentActivity) {
        SecureManager.openSetting(activity)
    }
}
