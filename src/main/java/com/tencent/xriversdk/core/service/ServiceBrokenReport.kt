/*
 * Gathers device and network state when the service breaks and reports it as a single event.
 * checkVpnTransport scans all current networks for a VPN transport and returns the result as a
 * string. reportServiceBrokenData builds a map with the elapsed time since the stored start time,
 * that VPN state, device setting checks and battery capacity, then sends it through EventReporter.
 * Failures inside the attempt blocks are logged and never thrown to the caller.
 */
package com.tencent.xriversdk.core.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.BatteryManager
import com.tencent.xriversdk.core.device.DeviceSettingsChecker
import com.tencent.xriversdk.report.EventReporter
import com.tencent.xriversdk.utils.AccLogger
import com.tencent.xriversdk.utils.AccPrefs
import com.tencent.xriversdk.utils.LogUtils
import org.jetbrains.anko.attempt

class ServiceBrokenReport {
    companion object {
        const val TAG = "ServiceBrokenReport"
    }

    /**
     * The method returns "true" as soon as any network has a VPN transport. It returns "null" when
     * no VPN was found but some network had null capabilities, and "false" otherwise. An exception
     * also yields "null". Example: a network without VPN followed by one with null capabilities
     * gives "null".
     */
    fun checkVpnTransport(context: Context) : String {
        var vpnTransport = "null"
        var transportState = "false"
        // Anko's attempt catches any throwable from the block and exposes it as error.
        val error = attempt {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val allNets: Array<Network> = connectivityManager.allNetworks
            for (i in allNets.indices) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(allNets[i])
                val isVpn = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                AccLogger.info(TAG, "checkVpnTransport network $i: ${allNets[i]}")
                LogUtils.info(TAG, "checkVpnTransport vpn transport is : $isVpn")
                if (isVpn == true) {
                    transportState = "true"
                    break
                }
                if (isVpn == null) {
                    transportState = "null"
                }
            }
        }.error

        if (error != null) {
            AccLogger.error(TAG, "checkVpnTransport failed: $error", error)
        } else {
            vpnTransport = transportState
        }

        AccLogger.info(TAG, "checkVpnTransport return $vpnTransport")
        return vpnTransport
    }

    fun reportServiceBrokenData(context: Context, vpnBrokenType: String) {
        AccLogger.info(TAG, "reportServiceBrokenData ")
        val params = HashMap<String, String>()
        // VPNTIME is sent only when a nonzero start time is stored, as milliseconds. Example:
        // start 1000 and now 61000 gives "60000".
        val startTime = AccPrefs.getLong("acc_start_time", 0L)
        if (startTime != 0L) {
            val ret = System.currentTimeMillis() - startTime
            params["VPNTIME"] = ret.toString()
        }

        params["DISTYPE"] = vpnBrokenType
        params["VPNEXIST"] = ServiceBrokenReport().checkVpnTransport(context)
        params["ALLOWPROMPT"] = DeviceSettingsChecker().checkAllowPrompt(context).toString()
        params["POWERCONFIG"] = DeviceSettingsChecker().checkPowerConfig(context).toString()
        // If reading the battery fails, the event is still reported without BATTERY_CAPACITY.
        attempt {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            params["BATTERY_CAPACITY"] = batteryManager.getIntProperty(
                    BatteryManager.BATTERY_PROPERTY_CAPACITY).toString()
        }.error?.let { AccLogger.error(TAG, "reportServiceBrokenData getPowerManager failed: ", it) }

        EventReporter.report("EVENT_VPN_KNOCK_OFF_REPORT_NEW", params)
    }
}
