/*
 * Registers one connectivity callback, using a request built from the builder defaults, and posts
 * a NetworkChangeEvent on the RxBus when a Wi-Fi or cellular network becomes available. Losing a
 * network posts nothing, so subscribers only hear about connections. register and unregister act
 * on the same callback object, so they must be paired on one instance.
 */
package com.fentalor.stock.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.yx.basic.common.SingleManager

/**
 * 网络监听器
 */
class NetworkMonitor(context: Context) {
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            networkCapabilities?.apply {
                // Wi-Fi is tested first, so a network with both transports is reported as Wi-Fi,
                // and other transports post nothing.
                if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    SingleManager.getRxBus().post(NetworkChangeEvent(true, ConnectivityManager.TYPE_WIFI))
                } else if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    SingleManager.getRxBus().post(NetworkChangeEvent(true, ConnectivityManager.TYPE_MOBILE))
                }
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
        }

    }

    fun unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    fun register() {
        val networkRequest = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }
}
