// Stand-in for the XRiver acceleration SDK's PingHostProvider, which is not served. Its hosts come
// from the acceleration configuration server, which is absent, so no host or server is known.
package com.tencent.xriversdk.core.network.diagnoser

import com.tencent.xriversdk.data.AccPingNode
import com.tencent.xriversdk.utils.PingHost

object PingHostProvider {
    /** The ping host of channel netType (0 cellular, 1 Wi-Fi); null when none is configured. */
    @JvmStatic
    fun getPingHost(netType: Int): PingHost? = null

    /** The ping server for a game on a channel; null when none is configured. */
    @JvmStatic
    fun getPingServer(gameId: String?, gameType: Int?, tunType: Int?, accPingNode: AccPingNode?, netType: Int): PingServer? = null
}
