package com.fentalor.stock.module.user.login

/**
 * What a second-factor check needs: mode (0 trade token, 1 login, 3 security check from the OTP
 * list), the client and account, the phone or email the code goes to, the password already typed
 * (encrypted), the OTP types offered and the one shown, and the token app's jump parameters.
 */
class LoginParams(var mode: Int) {
    var clientId: String = ""
    var areaCode: String = ""
    var phone: String = ""
    var account: String = ""
    var email: String = ""
    var entryPassword: String = ""
    var userType: Int = 0
    var otpTypes: MutableList<String>? = null
    var otpType: String? = null
    var clientAccCode: String = ""
    var jumpSecretKey: String = ""
    var jumpSiteId: String = ""
    /** False once the user picked this method; the code is then not sent by itself. */
    var isFirstShow: Boolean = true
    /** The screen was opened again by the token app after the app process had ended. */
    var isAppKilled: Boolean = false

    val isLoginMode: Boolean get() = mode == 1

    /** Send the code on opening: only for the method shown first. */
    val autoSendOtpCode: Boolean get() = isFirstShow

    /** A plain check of the code (no login with it). */
    fun isDirectSubmit(): Boolean = !isLoginMode
}
