package com.tencent.xriversdk.utils

/**
 * Log facade of the data layer; forwards to AccLogger.
 */
object LogUtils {
    @JvmStatic
    fun v(tag: String?, msg: String?) = AccLogger.d(tag, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) = AccLogger.d(tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = AccLogger.i(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = AccLogger.i(tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) = AccLogger.w(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) = AccLogger.e(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, msg: String?, tr: Throwable? = null) = AccLogger.e(tag, msg, tr)
}
