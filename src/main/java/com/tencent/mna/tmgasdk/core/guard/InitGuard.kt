/*
 * Holds the SDK start-up checks: it reads the init flag, prints a debug banner with version data
 * from TMGASDK, and allows the SDK only for a fixed set of host package names.
 */
package com.tencent.mna.tmgasdk.core.guard

import android.content.Context
import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.TMGASDK
import com.tencent.mna.tmgasdk.core.log.TMGALog

object InitGuard {
    /**
     * Reads TMGASDK.mHasInitSucc on every access and logs a warning each time it is false.
     */
    val isInitialized: Boolean
        get() {
            if (!TMGASDK.mHasInitSucc) {
                TMGALog.warn("please init first")
            }
            return TMGASDK.mHasInitSucc
        }

    fun printBanner(debug: Boolean) {
        if (!debug) {
            return
        }
        TMGALog.d("========================================")
        TMGALog.d("欢迎使用TMGASDK")
        logSdkInfo()
        TMGALog.d("========================================")
    }


    private fun logSdkInfo() {
        val isDebug = TMGASDK.isDebug
        val versionName = TMGASDK.versionName
        val versionCode = TMGASDK.versionCode
        TMGALog.d("TMGASDK INIT: isDebug: $isDebug, version: $versionName.$versionCode")
    }


    /**
     * Returns false with a warning for a null context, an empty package name or a name outside the
     * allowed set.
     */
    fun checkPackage(context: Context?): Boolean {
        if (context == null) {
            TMGALog.warn("package not allowed context null")
            return false
        }
        if (TextUtils.isEmpty(context.packageName)) {
            TMGALog.warn("package not allowed packageName isEmpty")
            return false
        }
        val packageName = context.packageName
        val allowed = isAllowedPackage(packageName)
        if (!allowed) {
            TMGALog.warn("package not allowed")
        }
        return allowed
    }

    private fun isAllowedPackage(packageName: String): Boolean {
        // Exact, case-sensitive comparison against three fixed names, with no prefix or wildcard
        // matching.
        return "com.tencent.gamehelper.smoba" == packageName || "com.tencent.gamehelper.pg" == packageName || "com.tencent.android.qqdownloader" == packageName
    }
}
