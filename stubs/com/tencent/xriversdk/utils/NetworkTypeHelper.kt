// Stand-in for the XRiver acceleration SDK's NetworkTypeHelper, which is not served: the active
// network's type as the diagnose channels number it (0 cellular, 1 Wi-Fi, -1 other or none).
package com.tencent.xriversdk.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkTypeHelper private constructor() {
    companion object {
        @JvmStatic
        val instance = NetworkTypeHelper()
    }

    fun getNetType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return -1
        val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) } ?: return -1
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 0
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            else -> -1
        }
    }
}
