/*
 * Holds one diagnosis snapshot: ping result and game data (both nullable), Wi-Fi and mobile signal
 * levels, network type, and whether the UI triggered it.
 */
package com.tencent.xriversdk.events

import com.tencent.xriversdk.model.GamesData
import com.tencent.xriversdk.utils.PingResult

data class DiagnoseResultEvent(
        val pingResult: PingResult?, val wifiSignalLevel: Int, val mobileSignalLevel: Int,
        val networkType: String, val gameData: GamesData?, val fromUI: Boolean
)
