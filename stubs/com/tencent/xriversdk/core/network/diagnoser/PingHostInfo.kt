// Stand-in for the XRiver acceleration SDK's PingHostInfo (one host a diagnose pings), which is not
// served: it holds the fields NetworkDiagnose builds it with.
package com.tencent.xriversdk.core.network.diagnoser

import com.tencent.xriversdk.utils.PingHost

data class PingHostInfo(
    val netType: Int,
    val gameId: String,
    val pingHost: PingHost?,
    val ports: MutableList<Int>,
    val config: String
)
