/*
 * Wraps a single trace id string, copied from the constructor into a mutable property.
 */
package com.tencent.gamehelper.ui.teenager.net

class CheckFaceResultRequest(traceId: String) {
    var traceId: String = ""

    init {
        this.traceId = traceId
    }
}
