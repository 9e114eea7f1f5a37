// Stand-in for the XRiver acceleration SDK's PingResultListener, which is not served.
package com.tencent.xriversdk.utils

interface PingResultListener {
    /** Returns true when the result was taken. */
    fun onPingServersResult(resultData: PingResult): Boolean
}
