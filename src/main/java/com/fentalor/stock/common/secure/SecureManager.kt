/*
 * Keeps the app's biometric settings and runs biometric checks. Every switch, both intervals, the
 * encrypted trade password and a failure counter live in SharedPrefsUtils preferences. Whether
 * trading is unlocked is held only in memory, in tradeUnlocked. The verify methods all lead to
 * authenticate, which shows the system prompt, resets the counter on success and counts each
 * rejected attempt. A scene 1 success also unlocks trading, and onTradeLoginVerified resets the
 * counter too, which ends the state that isBiometricLocked reports.
 */
package com.fentalor.stock.common.secure

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.provider.Settings
import com.fentalor.stock.R
import com.yx.basic.base.BaseApplication
import com.yx.basic.utils.SharedPrefsUtils

/**
 * Biometric switches and checks: biometric login, the app auto-lock with its interval, the trade
 * biometric unlock and the saved (already encrypted) trade password. Verification uses the
 * system BiometricPrompt; scene 1 = trade, 3 = login, 4 = app lock.
 */
object SecureManager {
    private const val KEY_LOCK_ENABLED = "secure_biometric_lock_enabled"
    private const val KEY_LOCK_INTERVAL = "secure_lock_interval"
    private const val KEY_TRADE_BIOMETRIC = "secure_trade_biometric_enabled"
    private const val KEY_TRADE_LOCK_INTERVAL = "secure_trade_lock_interval"
    private const val KEY_FINGERPRINT = "secure_fingerprint_enabled"
    private const val KEY_FACE = "secure_face_enabled"
    private const val KEY_TRADE_PWD = "secure_trade_pwd"
    private const val KEY_TRADE_PWD_SET = "secure_trade_pwd_set"
    private const val KEY_FAIL_COUNT = "secure_biometric_fail_count"
    /**
     * 300,000 ms, used while no lock interval has been saved.
     */
    private const val DEFAULT_LOCK_INTERVAL = 5 * 60 * 1000L
    /**
     * 1,800,000 ms, used for the trade lock while none has been saved.
     */
    private const val DEFAULT_TRADE_LOCK_INTERVAL = 30 * 60 * 1000L
    /**
     * Reached after five rejected attempts with no success in between: the count goes from 1 to 5
     * and isBiometricLocked turns true.
     */
    private const val MAX_FAILS = 5

    /**
     * Set by a scene 1 biometric success, by onTradeLoginVerified or by setTradeUnlocked. It is
     * not written to preferences, so it starts false in each new process.
     */
    private var tradeUnlocked = false

    private val prefs get() = SharedPrefsUtils.getTools()

    /**
     * Asks the system BiometricManager about strong biometrics only; when the service is absent,
     * it answers as if there were no hardware.
     */
    private fun canAuthenticate(): Int {
        val manager = BaseApplication.get().getSystemService(BiometricManager::class.java)
            ?: return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
        return manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /** The device has biometrics enrolled and ready. */
    fun isBiometricAvailable(): Boolean = canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    /** The device has biometric hardware (enrolled or not). */
    @JvmStatic
    fun isBiometricSupported(): Boolean {
        val code = canAuthenticate()
        // Hardware with nothing enrolled still counts as supported; any other error code, such as
        // no hardware, does not.
        return code == BiometricManager.BIOMETRIC_SUCCESS || code == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }

    @JvmStatic
    fun isBiometricNotEnrolled(): Boolean = canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED

    /**
     * Gives the same result as isBiometricNotEnrolled, as does isBiometricSetupNeeded below.
     */
    fun needsBiometricSetup(): Boolean = isBiometricNotEnrolled()

    @JvmStatic
    fun isBiometricSetupNeeded(): Boolean = isBiometricNotEnrolled()

    /** Too many failed checks: biometrics stay locked until a password check succeeds. */
    fun isBiometricLocked(): Boolean = prefs.getInteger(KEY_FAIL_COUNT, 0) >= MAX_FAILS

    fun getLockInterval(): Long = prefs.getLong(KEY_LOCK_INTERVAL, DEFAULT_LOCK_INTERVAL)

    fun setLockInterval(interval: Long) = prefs.saveLong(KEY_LOCK_INTERVAL, interval)

    fun isBiometricLockEnabled(): Boolean = prefs.getBoolean(KEY_LOCK_ENABLED, false)

    fun setBiometricLockEnabled(enabled: Boolean) = prefs.saveBoolean(KEY_LOCK_ENABLED, enabled)

    fun isTradeBiometricEnabled(): Boolean = prefs.getBoolean(KEY_TRADE_BIOMETRIC, false)

    fun setTradeBiometricEnabled(enabled: Boolean) = prefs.saveBoolean(KEY_TRADE_BIOMETRIC, enabled)

    fun getTradeLockInterval(): Long = prefs.getLong(KEY_TRADE_LOCK_INTERVAL, DEFAULT_TRADE_LOCK_INTERVAL)

    fun setTradeLockInterval(interval: Long) = prefs.saveLong(KEY_TRADE_LOCK_INTERVAL, interval)

    fun isFingerprintEnabled(): Boolean = prefs.getBoolean(KEY_FINGERPRINT, false)

    fun setFingerprintEnabled(enabled: Boolean) = prefs.saveBoolean(KEY_FINGERPRINT, enabled)

    fun isFaceEnabled(): Boolean = prefs.getBoolean(KEY_FACE, false)

    fun setFaceEnabled(enabled: Boolean) = prefs.saveBoolean(KEY_FACE, enabled)

    /** A biometric trade unlock (fingerprint or face) is switched on. */
    fun isBiometricEnabled(): Boolean =
        prefs.getBoolean(KEY_FINGERPRINT, false) || prefs.getBoolean(KEY_FACE, false) || isTradeBiometricEnabled()

    @JvmStatic
    fun isBiometricOpened(): Boolean = isBiometricAvailable() && isTradeBiometricEnabled()

    fun saveTradePwd(encrypted: String) = prefs.saveString(KEY_TRADE_PWD, encrypted)

    /**
     * Returns an empty string when no password has been saved.
     */
    fun getSavedTradePwd(): String = prefs.getString(KEY_TRADE_PWD, "")

    fun markTradePwdSet() = prefs.saveBoolean(KEY_TRADE_PWD_SET, true)

    fun setTradeUnlocked(unlocked: Boolean) {
        tradeUnlocked = unlocked
    }

    @JvmStatic
    fun onTradeLoginVerified() {
        tradeUnlocked = true
        prefs.saveInteger(KEY_FAIL_COUNT, 0)
    }

    @JvmStatic
    fun verifyLockBiometric(activity: Activity, scene: Int, type: Int, onSuccess: () -> Unit, onError: (Int, String) -> Unit) =
        authenticate(activity, scene, type, onSuccess, onError)

    @JvmStatic
    fun verifyTradeBiometric(activity: Activity, scene: Int, type: Int, onSuccess: () -> Unit, onError: (Int, String) -> Unit) =
        authenticate(activity, scene, type, onSuccess, onError)

    @JvmStatic
    fun verifyLoginBiometric(activity: Activity, scene: Int, type: Int, onSuccess: () -> Unit) =
        authenticate(activity, scene, type, onSuccess) { _, _ -> }

    /** Shows the system biometric prompt; onError gets the prompt's error code and message. */
    @JvmStatic
    fun authenticate(activity: Activity, scene: Int, type: Int, onSuccess: () -> Unit, onError: (Int, String) -> Unit) {
        // No prompt is shown when biometrics are unusable, including when none is enrolled; the
        // caller gets HW_UNAVAILABLE at once.
        if (!isBiometricAvailable()) {
            onError(BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE, activity.getString(R.string.fail_to_get_system_touch_or_face))
            return
        }
        // Scene 1 gives the trade title and scene 3 the login title; any other scene, 4 included,
        // gives the unlock title.
        val title = activity.getString(
            when (scene) {
                1 -> R.string.biometric_verify_trade
                3 -> R.string.biometric_verify_login
                else -> R.string.biometric_verify_unlock
            }
        )
        // BiometricPrompt.Builder requires a negative button for a prompt that does not allow the
        // device credential. Pressing it reports USER_CANCELED with an empty message.
        val prompt = BiometricPrompt.Builder(activity)
            .setTitle(title)
            .setNegativeButton(activity.getString(R.string.cancel), activity.mainExecutor) { _, _ ->
                onError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "")
            }
            .build()
        // The CancellationSignal is not kept, so this code never cancels the prompt; the callbacks
        // run on the activity's main executor.
        prompt.authenticate(CancellationSignal(), activity.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                prefs.saveInteger(KEY_FAIL_COUNT, 0)
                if (scene == 1) tradeUnlocked = true
                onSuccess()
            }

            override fun onAuthenticationFailed() {
                // Called for each rejected attempt while the prompt stays open; it does not call
                // onError.
                prefs.saveInteger(KEY_FAIL_COUNT, prefs.getInteger(KEY_FAIL_COUNT, 0) + 1)
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                // Final errors, lockouts included, go to onError; a null message becomes an empty
                // string.
                onError(errorCode, errString?.toString() ?: "")
            }
        })
    }

    /** The object itself, for callers written against a getInstance() singleton. */
    val instance: SecureManager get() = this

    /** The trade unlock by touch/face is switched on, but the system cannot verify with it now. */
    fun isTouchOrFaceAvailable(): Boolean = isBiometricEnabled() && !isBiometricAvailable()

    @JvmStatic
    fun verifyWithPrompt(activity: Activity, scene: Int, type: Int, onSuccess: () -> Unit, onError: (Int, String) -> Unit) =
        authenticate(activity, scene, type, onSuccess, onError)

    /** What a passed biometric check hands on to the trade login: the saved (encrypted) trade password. */
    fun getVerifyCode(): String = getSavedTradePwd()

    /** Whether trades are unlocked by biometrics; off sends the user back to the password. */
    fun setAuthRequired(required: Boolean) = setTradeBiometricEnabled(required)

    fun openBiometricSettings(activity: Activity) = openSetting(activity)

    @JvmStatic
    fun openSetting(activity: Activity) {
        // Opens the general system security settings screen, not a biometric-specific page.
        activity.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }
}
