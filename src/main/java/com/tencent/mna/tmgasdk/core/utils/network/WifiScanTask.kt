/*
 * Runnable that starts one Wi-Fi scan through NetworkMonitor, using the WifiManager taken from the
 * given wrapper; when that manager is null, run does nothing.
 */
package com.tencent.mna.tmgasdk.core.utils.network

import android.net.wifi.WifiManager

import com.evrerex.systemcall.NetworkMonitor

/**
 * wifi扫描Runnable
 * 做一次Wifi扫描
 */
internal class WifiScanTask(private val wrapper: WifiManagerWrapper) : Runnable {
    override fun run() {
        // wifi扫描
        val manager: WifiManager? = WifiManagerWrapper.getWifiManager(wrapper)
        manager?.let { NetworkMonitor.startScan(it) }
    }
}
