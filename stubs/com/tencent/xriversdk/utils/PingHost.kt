// Stand-in for the XRiver acceleration SDK's PingHost (a host to ping), which is not served.
package com.tencent.xriversdk.utils

data class PingHost(val host: String, val port: Int)
