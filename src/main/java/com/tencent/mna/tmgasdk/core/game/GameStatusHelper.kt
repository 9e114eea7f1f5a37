/*
 * Tracks one game session's state as a process-wide singleton, driven by messages passed to
 * handleMsg. handleMsg first drops any message whose leading app id, the text before the first
 * underscore, does not match the accelerated app. Type 17 is parsed by handleInfo into an inner
 * numeric type that moves status through idle, matched, speeding, loading and playing and stamps
 * the time of each move, while types 12 and 13 start and end acceleration. Starting acceleration
 * stores the parsed game IP and notifies registered listeners; ending reports the battle and calls
 * reset, which stamps lobby time and clears pvp data. getStatusText turns the status and its
 * timestamp into a short text.
 */
package com.tencent.mna.tmgasdk.core.game

import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.TMGASDK
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.manager.AccProxyState
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils
import com.tencent.mnavpncomm.wrapper.VpnComm
import org.json.JSONObject

object GameStatusHelper {

    private const val TAG = "GameStatusHelper:::"

    /**
     * Listeners notified by handleMsg on type 12 when a valid game IP is parsed; addListener skips
     * duplicates and resetAll empties the list.
     */
    private val listeners = ArrayList<GameStatusListener>()

    /**
     * IP taken from the type 12 message; empty after reset or resetAll, or when parsing fails.
     */
    private var gameIp = ""

    /**
     * Set to now by reset, zeroed when acceleration starts (outer type 12 or inner type 223) and
     * by resetAll.
     */
    private var lobbyTime = 0L

    private var speedStartTime = 0L

    private var battleStartTime = 0L

    private var mapLoadTime = 0L

    private var matchTime = 0L

    /** 游戏是否在前台 */
    private var inForeground = false

    /**
     * Set true by reset, false on inner type 202 and by resetAll.
     */
    private var ready = false

    private var heroBorn = false

    /** 游戏状态。1：大厅；2：匹配；3：房间（英雄选择界面）；4：等待进入游戏；5：战斗中 */
    private var status = 1 // STATUS_IDLE

    /**
     * These codes are the leading digit of getStatusText and follow the numbering in the status
     * comment above.
     */
    private const val STATUS_IDLE = 1
    private const val STATUS_MATCHED = 2
    private const val STATUS_SPEEDING = 3
    private const val STATUS_LOADING = 4
    private const val STATUS_PLAYING = 5

    /**
     * 上次进入大厅的时间，单位毫秒
     *
     * 由一局游戏结束的时间决定。
     * */
    fun getLobbyTime(): Long {
        return lobbyTime
    }

    /** 获取开始加速时间 */
    fun getSpeedStartTime(): Long {
        return speedStartTime
    }

    fun getGameIp(): String {
        return gameIp
    }

    fun isBattleTimeout(): Boolean {
        // Zero means no battle start is recorded, so no timeout; otherwise the battle times out
        // once 3600000 ms have passed since battleStartTime, set either at inner type 202 or from
        // the borntime parsed in supplyStatus.
        return if (battleStartTime > 0) {
            System.currentTimeMillis() - battleStartTime >= 3600000
        } else {
            false
        }
    }

    fun isInForeground(): Boolean {
        return inForeground
    }

    fun addListener(listener: GameStatusListener) {
        // contains compares with equals, so adding the same listener twice stores it once and only
        // logs.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        } else {
            Logger2.debug("$TAG had add")
        }
    }

    fun removeListener(listener: GameStatusListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        } else {
            Logger2.debug("$TAG not add")
        }
    }

    fun setGameIp(gameIp: String) {
        this.gameIp = gameIp
    }

    fun isReady(): Boolean {
        return ready
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /** 进入游戏的状态 */
    fun setHeroBorn(heroBorn: Boolean) {
        this.heroBorn = heroBorn
    }

    fun isHeroBorn(): Boolean {
        return heroBorn
    }

    fun reset() {
        // Ends a round while keeping listeners and the foreground flag: marks ready, stamps
        // lobbyTime with now, ends pvp in VpnComm and clears the PvpId; resetAll instead clears
        // ready, lobbyTime, inForeground and listeners and leaves VpnComm and PvpDataGameUser
        // alone.
        heroBorn = false
        ready = true
        speedStartTime = 0L
        matchTime = 0L
        mapLoadTime = 0L
        battleStartTime = 0L
        lobbyTime = System.currentTimeMillis()
        status = STATUS_IDLE
        gameIp = ""
        VpnComm.endPvp()
        PvpDataGameUser.clearPvpId()
    }

    fun resetAll() {
        heroBorn = false
        ready = false
        speedStartTime = 0L
        matchTime = 0L
        mapLoadTime = 0L
        battleStartTime = 0L
        lobbyTime = 0L
        status = STATUS_IDLE
        gameIp = ""
        inForeground = false
        clearListeners()
    }

    private fun clearListeners() {
        listeners.clear()
    }

    private fun setPlaying() {
        status = STATUS_PLAYING
    }

    private fun supplyStatus(msg: String) {
        // Fills in status only while idle. pvpid set without borntime gives speeding; both set
        // give playing with battleStartTime parsed from borntime (0 if unparsable). Missing keys
        // or non-string values throw, are printed, and leave status unchanged.
        if (status != STATUS_IDLE) {
            Logger2.debug("$TAG noneed supplyStatus gameStatus:$status")
            return
        }
        try {
            val root = JSONObject(msg)
            val pvpid = root["pvpid"] as String
            val borntime = root["borntime"] as String
            Logger2.debug("$TAG supplyStatus pvpId:$pvpid,bornTime:$borntime,gameStatus:$status")
            if (isValidId(pvpid) && !isValidId(borntime)) {
                status = STATUS_SPEEDING
            } else if (isValidId(pvpid) && isValidId(borntime)) {
                status = STATUS_PLAYING
                battleStartTime = BasicUtils.parseLong(borntime, 0L)
            }
            Logger2.debug("$TAG supplyStatus gameStatus:$status")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getStatusText(): String {
        return when (status) {
            STATUS_IDLE -> "1"
            // Each non-idle status appends whole seconds since its own timestamp, e.g. matched
            // 5500 ms ago gives "2:5"; idle has no elapsed part and any other code gives an empty
            // string.
            STATUS_MATCHED -> "2:" + (System.currentTimeMillis() - matchTime) / 1000
            STATUS_SPEEDING -> "3:" + (System.currentTimeMillis() - speedStartTime) / 1000
            STATUS_LOADING -> "4:" + (System.currentTimeMillis() - mapLoadTime) / 1000
            STATUS_PLAYING -> "5:" + (System.currentTimeMillis() - battleStartTime) / 1000
            else -> ""
        }
    }

    private fun isValidId(id: String?): Boolean {
        // Null, empty and "0" all count as unset.
        return !TextUtils.isEmpty(id) && "0" != id
    }

    fun handleMsg(type: Int, info: String, accAppId: String) {
        // Messages for another app are dropped before any type is checked, including the end
        // message 13.
        if (!isSameAccAndPlay(accAppId, info)) {
            Logger2.debug("$TAG isAccAndPlay different accAppId:$accAppId, handleMsg $type $info")
            return
        }
        if (type == 17) {
            Logger2.debug("$TAG handleMsg $type $info")
            handleInfo(info, accAppId)
        } else if (type == 12) {
            Logger2.info("$TAG startSpeed accAppId:$accAppId, handleMsg $type $info")
            // Status and times switch to speeding even if no IP is found; listeners and
            // VpnComm.startPvp are reached only when gameIp parses as an IP address.
            speedStartTime = System.currentTimeMillis()
            lobbyTime = 0L
            status = STATUS_SPEEDING
            PvpDataGameUser.setMyPvpInfo(info, accAppId)
            gameIp = parseGameIp(accAppId, info)
            if (!TextUtils.isEmpty(gameIp) && IpUtils.isIpAddress(gameIp)) {
                for (listener in listeners) {
                    listener.onSpeedStart(accAppId, gameIp)
                }
                VpnComm.startPvp()
            } else {
                return
            }
        } else if (type == 13) {
            Logger2.info("$TAG endSpeed 对局结束 handleMsg $type $info")
            // Uses battleStartTime before reset zeroes it, both values in whole seconds; a battle
            // that never started reports 0.
            AccProxyState.reportBattleEnd(
                TMGASDK.appIdByPackageName,
                (battleStartTime / 1000).toString(),
                (System.currentTimeMillis() / 1000).toString()
            )
            reset()
        } else if (type == 14) {
            Logger2.debug("$TAG handleMsg $type $info")
        }
    }

    private fun parseGameIp(accAppId: String, info: String): String {
        try {
            val index0 = info.indexOf("_", 0, true)
            val sdkAppId = info.substring(0, index0)
            if (!isSameApp(accAppId, sdkAppId)) {
                Logger2.info("$TAG 玩的游戏和加速游戏不一致 appId:$accAppId,sdkAppId:$sdkAppId")
                return ""
            }
            val index1 = info.indexOf("_", index0 + 1, true)
            val index2 = index1 + 1
            val info1 = info.substring(index2)
            val json = JSONObject(info1)
            val game_ip = json.optString("game_ip")
            val temp = game_ip.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // An empty game_ip leaves no parts after dropLastWhile, so the default empty string is
            // returned.
            val ip = BasicUtils.getOrDefault(temp, 0, "")!!
            return ip
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun isSameAccAndPlay(accAppId: String, info: String): Boolean {
        return try {
            // With no underscore indexOf returns -1 and substring throws, so the message counts as
            // a different app.
            val index0 = info.indexOf("_", 0, true)
            val sdkAppId = info.substring(0, index0)
            Logger2.debug("$TAG isSameAccAndPlay accAppId:$accAppId,sdkAppId:$sdkAppId")
            isSameApp(accAppId, sdkAppId)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun isSameApp(accAppId: String, sdkAppId: String): Boolean {
        // Also accepts the literal sdk id "YOUR_APP_ID" when the accelerated app is the one
        // resolved from the package name.
        return (sdkAppId == accAppId
                || (sdkAppId == "YOUR_APP_ID" && accAppId == TMGASDK.appIdByPackageName))
    }

    private fun handleInfo(info: String, accAppId: String) {
        // Splits "sdkAppId_userId_type_msg": e.g. "app_user_105_{...}" gives start 3, end 8,
        // typeStart 9, typeEnd 12, type 105, msg "{...}" and userId "user". The guard drops
        // messages lacking the second or third underscore.
        val start = info.indexOf("_", 0, true)
        val end = info.indexOf("_", start + 1, true)
        val typeStart = end + 1
        val typeEnd = info.indexOf("_", typeStart, true)
        if (end < 0 || typeEnd < 1 || info.length <= typeEnd) {
            return
        }
        var type = -1
        try {
            // An unparsable type becomes 0, which matches no branch below but still marks the game
            // as in front.
            type = BasicUtils.parseInt(info.substring(typeStart, typeEnd), 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var msg = ""
        try {
            msg = info.substring(typeEnd + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var userId = ""
        try {
            userId = info.substring(start + 1, end)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger2.debug("$TAG info: $info")
        Logger2.debug("$TAG userId: $userId")
        Logger2.debug("$TAG type: $type msg: $msg")
        // 106、107 表示游戏切到后台，其余消息都视为游戏在前台
        if (type != 106 && type != 107) {
            // Runs for every parsed message, so the foreground flag follows the latest inner type.
            VpnComm.gameGoFront()
            inForeground = true
        } else {
            VpnComm.gameGoBack()
            inForeground = false
        }
        when (type) {
            105 -> supplyStatus(msg)
            223 -> {
                Logger2.info("$TAG 选英雄")
                VpnComm.startPvp()
                speedStartTime = System.currentTimeMillis()
                lobbyTime = 0L
                status = STATUS_SPEEDING
            }
            202 -> {
                Logger2.info("$TAG 英雄出生 对局开始")
                heroBorn = true
                ready = false
                status = STATUS_PLAYING
                battleStartTime = System.currentTimeMillis()
                AccProxyState.reportBattleStart(
                    TMGASDK.appIdByPackageName,
                    (battleStartTime / 1000).toString()
                )
            }
            // These only force status to playing and leave battleStartTime as it was, so
            // getStatusText keeps counting from that value.
            203, 204, 211, 214, 215, 216, 217, 218, 219, 220, 221 -> setPlaying()
            208, 209 -> {
                Logger2.info("$TAG 匹配成功")
                status = STATUS_MATCHED
                matchTime = System.currentTimeMillis()
            }
            210 -> {
                Logger2.info("$TAG 对局胜负")
                // Resets like outer type 13 but without reporting battle end.
                reset()
            }
            104 -> {
                Logger2.info("$TAG 地图加载")
                status = STATUS_LOADING
                mapLoadTime = System.currentTimeMillis()
            }
            109 -> {
                Logger2.info("$TAG 设置自己的openid和userid")
                // saveOpenId keeps only the part of msg before the first ':'.
                PvpDataGameUser.saveOpenId(msg, accAppId)
            }
        }
    }


    /**
     * Called once per registered listener from handleMsg type 12, only after a valid game IP is
     * parsed.
     */
    interface GameStatusListener {
        fun onSpeedStart(appid: String, gameIp: String)
    }
}
