package com.tencent.xriversdk.utils

import android.util.Log

/**
 * Logger of the accelerator SDK; every line is tagged "XRiver/<tag>".
 */
object AccLogger {

    private fun t(tag: String?) = "XRiver/" + (tag ?: "")

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(t(tag), msg ?: "null")
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(t(tag), msg ?: "null")
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) = i(tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(t(tag), msg ?: "null")
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) {
        Log.e(t(tag), msg ?: "null", tr)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, msg: String?, tr: Throwable? = null) = e(tag, msg, tr)
}
