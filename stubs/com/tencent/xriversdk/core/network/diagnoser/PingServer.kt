// Stand-in for the ping-server answer of the XRiver acceleration SDK's PingHostProvider, which is
// not served: the game id, its ports and its configuration text.
package com.tencent.xriversdk.core.network.diagnoser

data class PingServer(
    val gameId: String,
    val ports: MutableList<Int>,
    val config: String
)
