package com.fentalor.stock.module.user.token

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.appcompat.app.AlertDialog
import com.fentalor.stock.R
import com.fentalor.stock.utils.tip.Tip
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The external token (authenticator) app: whether it is installed, getting it from the store,
 * opening it with the client's jump parameters, and reading the encrypted para it sends back.
 * The para is AES (ECB, PKCS5) with the client's jump secret key, Base64 coded.
 */
object SecretDialogHelper {
    private const val TOKEN_APP_PACKAGE = "com.ayers.token"

    @JvmStatic
    fun getTokenAppPackage(): String = TOKEN_APP_PACKAGE

    @JvmStatic
    fun isTokenAppAvailable(context: Context, pkg: String): Boolean =
        context.packageManager.getLaunchIntentForPackage(pkg) != null

    @JvmStatic
    fun downloadTokenApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$TOKEN_APP_PACKAGE"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Tip.showToast(activity.getString(R.string.token_app_store_missing))
        }
    }

    /** Opens the token app; it answers to this app with an encrypted "token=..." para. */
    @JvmStatic
    fun openTokenApp(activity: Activity, clientAccCode: String, jumpSiteId: String, jumpSecretKey: String, pkg: String) {
        val intent = activity.packageManager.getLaunchIntentForPackage(pkg)
        if (intent == null) {
            downloadTokenApp(activity)
            return
        }
        val plain = "clientAccCode=$clientAccCode&siteId=$jumpSiteId&callback=${activity.packageName}"
        intent.putExtra("siteId", jumpSiteId)
        intent.putExtra("para", crypt(Cipher.ENCRYPT_MODE, plain.toByteArray(), jumpSecretKey)
            ?.let { Base64.encodeToString(it, Base64.NO_WRAP) })
        activity.startActivity(intent)
    }

    /** The plain para, or null when it is missing or cannot be read with the key. */
    @JvmStatic
    fun decryptPara(para: String?, key: String?): String? {
        if (para.isNullOrEmpty() || key.isNullOrEmpty()) return null
        val bytes = runCatching { Base64.decode(para, Base64.DEFAULT) }.getOrNull() ?: return null
        return crypt(Cipher.DECRYPT_MODE, bytes, key)?.let { String(it) }
    }

    private fun crypt(mode: Int, input: ByteArray, key: String): ByteArray? = runCatching {
        val keyBytes = key.toByteArray().copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(keyBytes, "AES"))
        cipher.doFinal(input)
    }.getOrNull()
}

/** Shows the token secret to enter in the authenticator app, with a button that copies it. */
fun Activity.showSecretDialog(title: String, message: String, secret: String) {
    AlertDialog.Builder(this)
        .setTitle(title.ifEmpty { getString(R.string.token_secret_title) })
        .setMessage((if (message.isEmpty()) getString(R.string.token_secret_message) else message) + "\n\n" + secret)
        .setPositiveButton(R.string.token_secret_copy) { _, _ ->
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("secret", secret))
            Tip.showToast(getString(R.string.token_secret_copied))
        }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
