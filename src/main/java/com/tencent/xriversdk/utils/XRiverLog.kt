package com.tencent.xriversdk.utils

/**
 * Log facade of the VPN service; forwards to AccLogger.
 */
object XRiverLog {
    @JvmStatic
    fun d(tag: String?, msg: String?) = AccLogger.d(tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = AccLogger.i(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) = AccLogger.e(tag, msg, tr)
}
