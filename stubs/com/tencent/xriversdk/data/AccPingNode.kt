// Stand-in for the XRiver acceleration SDK's AccPingNode (an acceleration node to ping), which is
// not served: the channel it is reached on (0 cellular, 1 Wi-Fi), its address and port.
package com.tencent.xriversdk.data

data class AccPingNode(
    val netType: Int,
    val ip: String = "",
    val port: Int = 0
)
