package com.tencent.mna.tmgasdk.core.vpn

/**
 * Called by VpnController.requestPermission when the VPN consent is already granted.
 */
interface VpnRequestCallback {
    fun onVpnRequestSuccess()
}
