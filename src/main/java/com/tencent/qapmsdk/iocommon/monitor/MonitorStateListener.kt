/*
 * Contract for a monitor that reports readiness and can be released.
 */
package com.tencent.qapmsdk.iocommon.monitor

interface MonitorStateListener {
    fun isReady(): Boolean

    fun release()
}
