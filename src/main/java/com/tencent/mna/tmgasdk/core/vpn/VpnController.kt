/*
 * Drives VPN consent. requestPermission either shows the system consent screen with request code
 * 100 or reports success at once. handleActivityResult then gets the activity's result: on
 * approval it starts CapCapture with the current game info and acceleration mode, and on refusal
 * it blocks starting and reports 81012.
 */
package com.tencent.mna.tmgasdk.core.vpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build

import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager
import com.tencent.mna.tmgasdk.core.manager.SpeedTestState

object VpnController {

    fun requestPermission(activity: Activity?, vpnRequestCallback: VpnRequestCallback?) {
        // Both checks throw IllegalStateException on null before any VPN work begins.
        check(activity != null) { "activity == null" }
        check(vpnRequestCallback != null) { "vpnRequestCb == null" }
        try {
            // prepare returns null when the app already holds VPN consent. A thrown exception is
            // reported as failure 81018 and is not rethrown.
            val intentVpn = VpnService.prepare(activity)
            Logger2.i("intentVpn: $intentVpn")
            if (intentVpn != null) {
                activity.startActivityForResult(intentVpn, 100)
            } else { // 已有VPN权限，直接回调
                vpnRequestCallback.onVpnRequestSuccess()
            }
        } catch (e: Exception) {
            Logger2.i("VpnService.prepare failed" + e.message)
            SpeedTestState.notifyFailed(81018)
        }
    }

    fun handleActivityResult(context: Context?, requestCode: Int, resultCode: Int, data: Intent?) {
        check(context != null) { "context illegal" }
        Logger2.i("onActivityResult request:$requestCode,result:$resultCode")
        // Results with any other request code are ignored.
        when (requestCode) {
            100 -> if (resultCode == Activity.RESULT_OK) {
                SpeedTestState.refreshNetworkState()
                // 设置VPN服务intent
                AccelerateManager.vpnIntent = (Intent(context, CapCapture::class.java)
                    .putExtra("currentAccAppInfo", AccelerateManager.gameInfo)
                    .putExtra("accType", AccelerateManager.accMode))
                // From Android O a service started this way must call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(AccelerateManager.vpnIntent)
                } else {
                    context.startService(AccelerateManager.vpnIntent)
                }
            } else {
                AccelerateManager.isStartAllowed = false
                SpeedTestState.notifyFailed(81012)
            }
        }
    }
}
