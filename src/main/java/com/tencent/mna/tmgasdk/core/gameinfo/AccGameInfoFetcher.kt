/*
 * Loads one game's settings and converts the server bean into an AccGameInfo. fetchGameInfo
 * rejects an empty id, then starts the applist fetch with a GameInfoListener, which turns the
 * response into a Callback2 call through fromBean. fetchAccGameInfo wraps that callback flow in a
 * coroutine suspension. fromBean splits underscore-separated status and speed-rule strings into
 * numeric fields, and any exception yields null rather than a partial object.
 */
package com.tencent.mna.tmgasdk.core.gameinfo

import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.applist.fetchAccGameInfo
import com.tencent.mna.tmgasdk.core.entity.AccGameDetailResult
import com.tencent.mna.tmgasdk.core.entity.AccGameInfo
import com.tencent.mna.tmgasdk.core.entity.SpecialFilterPackage
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils
import org.json.JSONArray
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

object AccGameInfoFetcher {
    /**
     * Suspends until ContinuationCallback resumes it, then returns the converted info, or null on
     * any failure path. Each path calls the callback once, which a continuation requires.
     */
    suspend fun fetchAccGameInfo(gameId: String?, isGpn: Boolean): AccGameInfo? {
        return suspendCoroutine { continuation: Continuation<AccGameInfo?> ->
            fetchGameInfo(gameId, isGpn, ContinuationCallback(continuation))
        }
    }

    fun fetchGameInfo(gameId: String?, isGpn: Boolean, callback: Callback2?) {
        // A null or empty id fails at once without starting a fetch.
        if (TextUtils.isEmpty(gameId)) {
            callback?.onFailure()
            return
        }
        // With three arguments, this call resolves to the imported applist function, not to this
        // object's two-argument suspend member.
        fetchAccGameInfo(gameId!!, isGpn, GameInfoListener(callback))
    }

    internal fun fromBean(gi: AccGameDetailResult.GameInfo?): AccGameInfo? {
        if (gi == null) {
            return null
        }
        var info: AccGameInfo? = null
        try {
            info = AccGameInfo()
            info.gameId = gi.gameId
            info.packageName = gi.packageName
            info.label = gi.label
            // For a gameStatus of x_y_1_2, index 2 gives selectState 1 and index 3 gives
            // activeState 2. The 0 passed to parseInt is the default for both.
            val parts = gi.gameStatus?.split("_")?.toTypedArray()
            info.selectState = BasicUtils.parseInt(BasicUtils.getPart(parts, 2, ""), 0)
            info.activeState = BasicUtils.parseInt(BasicUtils.getPart(parts, 3, ""), 0)
            info.portalId = BasicUtils.parseInt(gi.portalId)
            // This field and the other Boolean fields below become true only when the value parses
            // to 1.
            info.mobileAllowed = BasicUtils.parseInt(gi.mobileAllowed) == 1
            info.iconUrl = gi.iconUrl
            info.curIconUrl = gi.curIconUrl
            info.flag = BasicUtils.parseInt(gi.flag)
            info.gamOpen = BasicUtils.parseInt(gi.gamOpen) == 1
            info.vpnOpen = BasicUtils.parseInt(gi.vpnOpen) == 1
            info.evilCheckOpen = BasicUtils.parseInt(gi.evilCheckOpen) == 1
            info.speedDetectOpen = BasicUtils.parseInt(gi.speedDetectOpen) == 1
            info.evilConfig = gi.evilConfig
            info.gameType = BasicUtils.parseInt(gi.gameType)
            info.route = gi.route
            info.preConnect = BasicUtils.parseInt(gi.preConnect) == 1
            val speedRule = gi.speedRule
            info.speedRule = speedRule
            // Indexes 0 to 6 fill minTtl, passPkt, samplePkt, passPktDays, passPktHours,
            // passPktMinutes and allowRtt, with the defaults 12, 1000, 15, 8, 10, 180 and 2 passed
            // to parseInt. For example, 5_6_7_8_9_10_11 sets them to 5 through 11.
            val speedConf = gi.speedRule?.split("_")?.toTypedArray()
            info.minTtl = BasicUtils.parseInt(BasicUtils.getPart(speedConf, 0, ""), 12)
            info.passPkt = BasicUtils.parseInt(BasicUtils.getPart(speedConf, 1, ""), 1000)
            info.samplePkt = BasicUtils.parseInt(BasicUtils.getPart(speedConf, 2, ""), 15)
            info.passPktDays = BasicUtils.parseInt(BasicUtils.getPart(speedConf, 3, ""), 8)
            info.passPktHours = BasicUtils.parseInt(BasicUtils.getPart(speedConf, 4, ""), 10)
            info.passPktMinutes = BasicUtils.parseInt(BasicUtils.getPart(speedConf, 5, ""), 180)
            info.allowRtt = BasicUtils.parseInt(BasicUtils.getPart(speedConf, 6, ""), 2)
            info.innerGameId = BasicUtils.parseInt(gi.innerGameId)
            info.region = gi.region
            info.exitAppNeeded = BasicUtils.parseInt(gi.exitAppNeeded) == 1
            info.cloudAppId = BasicUtils.parseInt(gi.cloudAppId)
            info.cloudAppConf = gi.cloudAppConf
            info.testNp = BasicUtils.parseInt(gi.testNp) == 1
            info.supportPro = BasicUtils.parseInt(gi.gamOpen) == 1
            info.noTcpRtt = gi.noTcpRtt
            info.specialFilterPcgNameList = parseSpecialFilterPackages(gi.specialFilterPackageList)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return info
    }

    private fun parseSpecialFilterPackages(jsonSpecialFilterPkg: String?): List<SpecialFilterPackage>? {
        if (TextUtils.isEmpty(jsonSpecialFilterPkg)) {
            return null
        }
        try {
            val arr = JSONArray(jsonSpecialFilterPkg)
            val specialFilterPackages = ArrayList<SpecialFilterPackage>()
            var i = 0
            val length = arr.length()
            while (i < length) {
                // optJSONObject gives null for an entry that is not an object. The next call then
                // throws, and the catch turns the whole list into null.
                val jsonObject = arr.optJSONObject(i)
                val specialFilterPackage = SpecialFilterPackage()
                // optString yields an empty string for a missing key.
                specialFilterPackage.setPackageName(jsonObject.optString("packageName"))
                specialFilterPackage.setSignatureMd5(jsonObject.optString("signatureMd5"))
                specialFilterPackages.add(specialFilterPackage)
                i++
            }
            return specialFilterPackages
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    interface Callback2 {
        fun onSuccess(info: AccGameInfo?)
        fun onFailure()
    }
}
