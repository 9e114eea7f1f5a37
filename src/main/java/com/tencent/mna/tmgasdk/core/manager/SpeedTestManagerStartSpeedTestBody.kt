/*
 * Checks a speed-test request, then fetches the game info and the cloud config, and passes the
 * speed server IP, port and interval to runSpeedTest. The inSpeedTest flag keeps a second run from
 * starting while one is active. Each failed check reports its own negative code, from -1 to -5,
 * through fail and then returns.
 */
package com.tencent.mna.tmgasdk.core.manager

import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.SpeedTestListener
import com.tencent.mna.tmgasdk.core.config.AccConfigManager
import com.tencent.mna.tmgasdk.core.gameinfo.AccGameInfoFetcher
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.log.TMGALog
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils

/// 开始测速实现体
/// @gameAppId 游戏标识
/// @speedTestInterval 测速任务通知间隔
/// @listener 测速回调接口
internal suspend fun SpeedTestManager.startSpeedTestBody(
    gameAppId: String,
    listener: SpeedTestListener,
    speedTestInterval: Int
) {
    // A second call while inSpeedTest is set only logs a warning and returns, without notifying
    // the listener.
    if (inSpeedTest) {
        TMGALog.warn("SpeedTestManager::: already in speed test")
        return
    }
    // The flag is raised before any validation, so it is already set when any of the fail branches
    // below run.
    inSpeedTest = true
    if (TextUtils.isEmpty(gameAppId)) {
        fail(listener, -1, "gameAppId invalid")
        return
    }
    if (speedTestInterval <= 0) {
        fail(listener, -2, "interval invalid speedTestInterval:$speedTestInterval")
        return
    }
    val accGameInfo = AccGameInfoFetcher.fetchAccGameInfo(gameAppId, true)
    if (accGameInfo == null) {
        fail(listener, -3, "accGameInfo req failed")
        return
    }
    val gameId = BasicUtils.parseGameId(gameAppId)
    val config = AccConfigManager.requestAccConfig(gameId, 0)
    // A non-zero preferredIndex is treated as the cloud error number and reported with code -4.
    if (config.preferredIndex != 0) {
        fail(listener, -4, "cloud req failed errno:${config.preferredIndex}")
        return
    }
    val speedIp = config.speedIp
    val speedPort = config.proxyPort

    // Both a valid IP and a positive proxy port are required; if either check fails, the code is
    // -5.
    if (!IpUtils.isValid(speedIp) || speedPort <= 0) {
        Logger2.info("SpeedTestManager::: speedip invalid speedIp:$speedIp,speedPort:$speedPort")
        fail(listener, -5, "speedip invalid")
        return
    }
    runSpeedTest(accGameInfo, speedIp, speedPort, speedTestInterval, listener)
}
