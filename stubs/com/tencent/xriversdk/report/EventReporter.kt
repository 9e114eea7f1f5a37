// Stand-in for the XRiver acceleration SDK's EventReporter (its analytics upload), which is not
// served: events are written to the log only.
package com.tencent.xriversdk.report

import com.tencent.xriversdk.utils.AccLogger

object EventReporter {
    @JvmStatic
    fun report(event: String, params: Map<String, String>) {
        AccLogger.i("EventReporter", "$event $params")
    }

    @JvmStatic
    fun reportEvent(event: String, params: Map<String, String>) {
        report(event, params)
    }
}
