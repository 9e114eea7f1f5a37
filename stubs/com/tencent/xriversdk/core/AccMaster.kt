// Stand-in for the XRiver acceleration SDK's AccMaster (the acceleration process's controller),
// which is not served: it keeps the bound VPN service, the game id and the running flag, and runs
// posted work on a handler thread of its own. The native engine it drives is absent.
package com.tencent.xriversdk.core

import android.net.VpnService
import android.os.Handler
import android.os.HandlerThread

class AccMaster {
    private val thread: HandlerThread by lazy { HandlerThread("AccMaster").apply { start() } }
    private val handler: Handler by lazy { Handler(thread.looper) }

    @Volatile
    var vpnService: VpnService? = null
        private set
    @Volatile
    var curGameId = ""
        private set
    @Volatile
    var serviceRunning = false
        private set

    fun handler(): Handler = handler

    fun bindVpnService(service: VpnService) {
        vpnService = service
    }

    fun setCurGameId(gameId: String) {
        curGameId = gameId
    }

    fun setServiceRunning(running: Boolean) {
        serviceRunning = running
    }

    fun cleanVpnEnv() {
        vpnService = null
    }

    fun userCancelAcc() {
        curGameId = ""
    }
}
