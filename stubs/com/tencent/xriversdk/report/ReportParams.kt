// Stand-in for the XRiver acceleration SDK's ReportParams, which is not served: the parameters
// every report starts from (host package, device model, Android version).
package com.tencent.xriversdk.report

import android.os.Build
import com.tencent.xriversdk.utils.AccUtils

class ReportParams private constructor() {
    companion object {
        private val INSTANCE = ReportParams()

        @JvmStatic
        fun getInstance(): ReportParams = INSTANCE
    }

    /** A new map on each call, so callers may add to it. */
    fun baseParams(): MutableMap<String, String> = hashMapOf(
        "PKGNAME" to AccUtils.packageName(),
        "MODEL" to (Build.MODEL ?: ""),
        "OSVER" to Build.VERSION.SDK_INT.toString()
    )
}
