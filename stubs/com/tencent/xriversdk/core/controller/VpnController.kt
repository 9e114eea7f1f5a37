// Stand-in for the XRiver acceleration SDK's VpnController (the tun packet pump), which is not
// served: it only tracks whether the service has started it.
package com.tencent.xriversdk.core.controller

class VpnController private constructor() {
    companion object {
        private val INSTANCE = VpnController()

        @JvmStatic
        fun getInstance(): VpnController = INSTANCE
    }

    @Volatile
    var isRunning = false
        private set

    fun onServiceStart() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    fun release() {
        isRunning = false
    }
}
