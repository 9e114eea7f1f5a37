// Stand-in for the XRiver acceleration SDK's NetworkMonitor, which is not served: it finds the
// cellular and Wi-Fi networks through ConnectivityManager.
package com.tencent.xriversdk.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkMonitor(private val context: Context) {
    @Volatile
    var isMonitoring = false
        private set

    fun startMonitor() {
        isMonitoring = true
    }

    fun getCellularNetwork(): Network? = find(NetworkCapabilities.TRANSPORT_CELLULAR)

    fun getWifiNetwork(): Network? = find(NetworkCapabilities.TRANSPORT_WIFI)

    private fun find(transport: Int): Network? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return null
        return cm.allNetworks.firstOrNull { cm.getNetworkCapabilities(it)?.hasTransport(transport) == true }
    }
}
