package com.tencent.mna.tmgasdk.core.manager

import com.tencent.mna.tmgasdk.core.report.EventReporter

/**
 * Reports the life cycle of an acceleration (start, close, speed result, network change, battle)
 * through EventReporter. appId is the game of the last acceleration.
 */
object AccProxyState {

    const val EVENT_ACC_START = "MNA_ACC_START"
    const val EVENT_ACC_CLOSE = "MNA_ACC_CLOSE"
    const val EVENT_SPEED_RESULT = "MNA_SPEED_RESULT"
    const val EVENT_NET_CHANGE = "MNA_NET_CHANGE"
    const val EVENT_BATTLE_START = "MNA_BATTLE_START"
    const val EVENT_BATTLE_END = "MNA_BATTLE_END"

    @JvmStatic
    var appId: String = ""

    @Volatile
    private var startTime: Long = 0

    @JvmStatic
    fun initialize() {
        appId = ""
        startTime = 0
    }

    @JvmStatic
    fun reportStart(appId: String, msg: String?) {
        this.appId = appId
        startTime = System.currentTimeMillis()
        EventReporter.report(EVENT_ACC_START, hashMapOf("appid" to appId, "msg" to (msg ?: "")))
    }

    @JvmStatic
    fun reportClose(reason: String, code: String) {
        val duration = if (startTime > 0) (System.currentTimeMillis() - startTime) / 1000 else 0
        startTime = 0
        EventReporter.report(EVENT_ACC_CLOSE, hashMapOf(
            "appid" to appId, "reason" to reason, "code" to code, "duration" to duration.toString()))
    }

    @JvmStatic
    fun reportSpeedResult(appId: String, result: String) {
        EventReporter.report(EVENT_SPEED_RESULT, hashMapOf("appid" to appId, "result" to result))
    }

    @JvmStatic
    fun reportNetChange(changeTime: String, from: String, to: String, oldDtType: String, newDtType: String) {
        EventReporter.report(EVENT_NET_CHANGE, hashMapOf(
            "appid" to appId, "time" to changeTime, "from" to from, "to" to to,
            "oldDtType" to oldDtType, "newDtType" to newDtType))
    }

    @JvmStatic
    fun reportBattleStart(appId: String, startTime: String) {
        EventReporter.report(EVENT_BATTLE_START, hashMapOf("appid" to appId, "start" to startTime))
    }

    @JvmStatic
    fun reportBattleEnd(appId: String, startTime: String, endTime: String) {
        EventReporter.report(EVENT_BATTLE_END, hashMapOf("appid" to appId, "start" to startTime, "end" to endTime))
    }
}
