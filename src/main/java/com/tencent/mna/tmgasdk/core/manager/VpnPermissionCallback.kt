package com.tencent.mna.tmgasdk.core.manager

import android.app.Activity
import android.content.Context
import com.tencent.mna.tmgasdk.core.vpn.VpnController
import com.tencent.mna.tmgasdk.core.vpn.VpnRequestCallback

/**
 * With consent already granted, starts the VPN service the same way as a granted consent
 * dialog does.
 */
internal class VpnPermissionCallback(private val context: Context?) : VpnRequestCallback {
    override fun onVpnRequestSuccess() {
        VpnController.handleActivityResult(context, 100, Activity.RESULT_OK, null)
    }
}
