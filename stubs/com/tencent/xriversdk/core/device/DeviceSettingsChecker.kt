// Stand-in for the XRiver acceleration SDK's DeviceSettingsChecker, which is not served: it reads
// the two device settings the service-broken report carries.
package com.tencent.xriversdk.core.device

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.PowerManager

class DeviceSettingsChecker {
    /** Whether the app may show notifications (null before Android 7, where it cannot be read). */
    fun checkAllowPrompt(context: Context): Boolean? {
        if (Build.VERSION.SDK_INT < 24) return null
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        return nm?.areNotificationsEnabled()
    }

    /** Whether the app is exempt from battery optimisation (null before Android 6). */
    fun checkPowerConfig(context: Context): Boolean? {
        if (Build.VERSION.SDK_INT < 23) return null
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return pm?.isIgnoringBatteryOptimizations(context.packageName)
    }
}
