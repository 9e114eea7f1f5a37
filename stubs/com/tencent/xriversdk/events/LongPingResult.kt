// Stand-in for the XRiver acceleration SDK's LongPingResult (pings of one host over a long
// diagnose), which is not served: the host, each ping's delay in ms (-1: lost) and the loss rate.
package com.tencent.xriversdk.events

data class LongPingResult(
    val netType: Int = 0,
    val host: String = "",
    val port: Int = 0,
    val delays: List<Int> = emptyList()
) {
    /** Lost pings in percent of all pings; 0 when there were none. */
    val loss: Int
        get() = if (delays.isEmpty()) 0 else delays.count { it < 0 } * 100 / delays.size
}
