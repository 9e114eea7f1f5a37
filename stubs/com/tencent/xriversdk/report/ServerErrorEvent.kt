// Stand-in for the XRiver acceleration SDK's ServerErrorEvent, which is not served: an error the
// acceleration server reported, posted on EventBus.
package com.tencent.xriversdk.report

data class ServerErrorEvent(val type: String, val msg: String)
