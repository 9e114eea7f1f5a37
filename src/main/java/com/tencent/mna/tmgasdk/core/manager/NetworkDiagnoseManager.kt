/*
 * Starts a network diagnosis on a background executor and measures packet loss through a
 * speed-test proxy taken from the acceleration config. startDiagnose only queues a
 * NetworkDiagnoseTask. measureLossRate is called later from that task's thread and blocks while
 * PingTester runs.
 */
package com.tencent.mna.tmgasdk.core.manager

import android.content.Context
import com.tencent.mna.tmgasdk.core.NetworkDiagnoseCallback
import com.tencent.mna.tmgasdk.core.config.AccConfigManager
import com.tencent.mna.tmgasdk.core.ping.PingTester
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.utils.looper.TaskExecutor2
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils

/**
 * Description: 网络诊断主入口
 *
 */
object NetworkDiagnoseManager {

    const val PING_COUNT = 3

    const val BAIDU_HOST = "www.baidu.com"

    const val TAOBAO_HOST = "www.taobao.com"

    private const val TAG = "NetworkDiagnoseManager:::"

    fun startDiagnose(context: Context, callback: NetworkDiagnoseCallback?) {
        TaskExecutor2.getInstance().execute(NetworkDiagnoseTask(context, callback))
    }

    /**
     * 通过测速代理测试丢包率
     */
    internal fun measureLossRate(): PingTester.LossResult? {
        val timeLeft: Int
        val startTime = System.currentTimeMillis()
        var timeCost = (System.currentTimeMillis() - startTime).toInt()
        // timeCost is measured right after startTime, so it is near zero and raised to 500. In
        // practice timeLeft is PingTester.TIMEOUT minus 500.
        if (timeCost < 500) {
            timeCost = 500
        }
        timeLeft = PingTester.TIMEOUT - timeCost

        val accConf = AccConfigManager.requestAccConfig(1106283169, 0)
        // Any non-zero preferredIndex counts as a failed config request and returns null without
        // pinging.
        if (accConf.preferredIndex != 0) {
            Logger2.info("$TAG getAccConf faield:${accConf.preferredIndex}")
            return null
        }
        val speedIp = accConf.backupSvr
        val speedPort = accConf.proxyPort
        // A non-positive proxy port also ends the measurement with null.
        if (!IpUtils.b(speedIp) || speedPort <= 0) {
            Logger2.info("$TAG speedip invalid speedIp:$speedIp,speedPort:$speedPort")
            return null
        }
        // Blocks until pinging finishes or timeLeft runs out. getLossResult then reads that run's
        // result.
        PingTester.startPing(speedIp, speedPort,
                30,
                10,
                10,
                timeLeft)

        // 获取参考丢包
        val lossResult = PingTester.getLossResult()
        Logger2.info("$TAG lossRate:$lossResult")
        return lossResult
    }
}
