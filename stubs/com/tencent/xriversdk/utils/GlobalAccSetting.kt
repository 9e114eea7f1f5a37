// Stand-in for the XRiver acceleration SDK's GlobalAccSetting (accelerate every app rather than
// the listed ones), which is not served. Nothing here turns the setting on, so it is off.
package com.tencent.xriversdk.utils

object GlobalAccSetting {
    @JvmStatic
    fun isGlobalAcc(): Boolean = false
}
