// Stand-in for the XRiver acceleration SDK's NetworkSupportChecker, which is not served: channel 0
// (primary) is the cellular network, channel 1 (secondary) the Wi-Fi network; a channel is
// available when the device has such a network.
package com.tencent.xriversdk.core.network.diagnoser

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.tencent.xriversdk.utils.AccUtils

object NetworkSupportChecker {
    @JvmStatic
    fun isPrimaryChannelAvailable(): Boolean = has(NetworkCapabilities.TRANSPORT_CELLULAR)

    @JvmStatic
    fun isSecondaryChannelAvailable(): Boolean = has(NetworkCapabilities.TRANSPORT_WIFI)

    private fun has(transport: Int): Boolean {
        val cm = AccUtils.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return cm.allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(transport) == true }
    }
}
