/*
 * Handles the result of the game-info fetch that AccelerateManager.startAcc starts. On success it
 * stores the info, mode and network type on AccelerateManager, then runs the signature check and
 * the special-filter check in that order, and starts the VPN only if both pass. Every failure path
 * clears isAcc, allows starting again and reports its own code through SpeedTestState.
 */
package com.tencent.mna.tmgasdk.core.manager

import android.content.Context
import com.tencent.mna.tmgasdk.core.gameinfo.AccGameInfoFetcher
import com.tencent.mna.tmgasdk.core.entity.AccGameInfo
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.utils.app.PackageUtils

internal class AccStartCallback(
        private val netType: Int,
        private val context: Context)
    : AccGameInfoFetcher.Callback2 {

    override fun onSuccess(gameInfo: AccGameInfo?) {
        AccelerateManager.gameInfo = gameInfo
        // Reads the gameInfo just stored on AccelerateManager, so the assignment above must come
        // first.
        AccelerateManager.accMode = NetworkStateCodes.checkAccelerateState(AccelerateManager.gameInfo, netType, 2)
        Logger2.info("startAcc currentFinalAccMode:" + AccelerateManager.accMode)
        AccelerateManager.dtType = netType
        AccelerateManager.isStartAllowed = AccelerateManager.accMode != 0 && 8 != AccelerateManager.accMode
        when {
            // The signature check runs only when the game package is installed; if it is not
            // installed, the flow goes straight to the special filter.
            PackageUtils.isAnyPackageInstalled(context, AccelerateManager.gameInfo?.packageName) && !AccelerateManager.checkSignatureMd5(context, AccelerateManager.gameInfo)
            -> {
                AccelerateManager.isAcc = false
                AccelerateManager.isStartAllowed = true
                SpeedTestState.instance.notifyFailed(81033)
            }
            !AccelerateManager.checkSpecialFilter(context, AccelerateManager.gameInfo)
            -> {
                AccelerateManager.isAcc = false
                AccelerateManager.isStartAllowed = true
                SpeedTestState.instance.notifyFailed(81034)
            }
            else -> {
                AccelerateManager.startVpnForActivity(context, AccelerateManager.gameInfo)
            }
        }
    }


    override fun onFailure() {
        AccelerateManager.isAcc = false
        AccelerateManager.isStartAllowed = true
        SpeedTestState.instance.notifyFailed(81028)
    }
}
