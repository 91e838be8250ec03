/*
 * Turns the legacy connectivity-change broadcast into a NetworkChangeEvent on the app's RxBus,
 * carrying a connected flag and a Wi-Fi or mobile type. On API 23 and up it reads the active
 * network's transports and only posts connected events, with Wi-Fi tested before cellular. Below
 * that it uses the deprecated NetworkInfo, which can also report a disconnected state.
 */
package com.fentalor.stock.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.yx.basic.common.SingleManager

class NetworkBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no active network or no capabilities nothing is posted, so a disconnect raises
            // no event on this path.
            val network = cm.activeNetwork ?: return
            val caps = cm.getNetworkCapabilities(network) ?: return
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                SingleManager.getRxBus().post(NetworkChangeEvent(true, ConnectivityManager.TYPE_WIFI))
            } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                SingleManager.getRxBus().post(NetworkChangeEvent(true, ConnectivityManager.TYPE_MOBILE))
            }
            return
        }
        @Suppress("DEPRECATION")
        val info = cm.activeNetworkInfo ?: return
        when (info.type) {
            ConnectivityManager.TYPE_WIFI ->
                SingleManager.getRxBus().post(NetworkChangeEvent(info.isConnected, ConnectivityManager.TYPE_WIFI))
            ConnectivityManager.TYPE_MOBILE ->
                SingleManager.getRxBus().post(NetworkChangeEvent(info.isConnected, ConnectivityManager.TYPE_MOBILE))
        }
    }
}
