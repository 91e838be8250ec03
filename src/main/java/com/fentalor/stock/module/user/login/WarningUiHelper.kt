/*
 * Persists a LoginSessionInfo as JSON under one settings key; each save replaces the previous
 * session, and reading returns null when nothing usable is stored.
 */
package com.fentalor.stock.module.user.login

import com.fentalor.stock.model.storage.sharedpreferences.SettingsStore
import com.google.gson.Gson

/** Keeps the last login session (see LoginSessionInfo) for the login screen. */
object WarningUiHelper {
    private const val KEY_LOGIN_SESSION = "key_last_login_session"

    @JvmStatic
    fun saveLoginSession(info: LoginSessionInfo) {
        SettingsStore.getInstance().saveString(KEY_LOGIN_SESSION, Gson().toJson(info))
    }

    @JvmStatic
    fun getLoginSession(): LoginSessionInfo? {
        val json = SettingsStore.getInstance().getString(KEY_LOGIN_SESSION, "")
        // Returns null for a missing or empty value, and also for JSON that Gson cannot parse,
        // instead of throwing.
        return if (json.isNullOrEmpty()) null else runCatching { Gson().fromJson(json, LoginSessionInfo::class.java) }.getOrNull()
    }
}
