/*
 * Holds a long diagnosis snapshot whose LongPingResult, unlike gameData, cannot be null.
 */
package com.tencent.xriversdk.events

import com.tencent.xriversdk.model.GamesData

data class LongDiagnoseResultEvent(
        val longPingResult: LongPingResult, val wifiSignalLevel: Int, val mobileSignalLevel: Int,
        val networkType: String, val gameData: GamesData?
)
