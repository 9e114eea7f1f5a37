// Stand-in for the XRiver acceleration SDK's PingResult (the outcome of pinging one host), which
// is not served: channel, host, port, delay in ms (-1: no answer) and loss rate in percent.
package com.tencent.xriversdk.utils

data class PingResult(
    val netType: Int = 0,
    val host: String = "",
    val port: Int = 0,
    val delay: Int = -1,
    val loss: Int = 0
)
