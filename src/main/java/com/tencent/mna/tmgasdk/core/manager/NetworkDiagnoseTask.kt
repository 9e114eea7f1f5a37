/*
 * Runs one diagnosis on the calling thread. It picks ping tasks by the current network type, runs
 * them in parallel on a short-lived pool, then gathers their delays, the router's terminal count
 * and the loss measurement into a NetworkDiagnoseInfo. The result is posted to TaskExecutor2
 * inside a NetworkDiagnoseNotifier, which reads the callback back from this task.
 */
package com.tencent.mna.tmgasdk.core.manager

import android.content.Context
import com.tencent.mna.tmgasdk.core.NetworkDiagnoseCallback
import com.tencent.mna.tmgasdk.core.networkdiagnose.HostPingTask
import com.tencent.mna.tmgasdk.core.networkdiagnose.RouterDelayTask
import com.tencent.mna.tmgasdk.core.networkdiagnose.RouterInfoTask
import com.tencent.mna.tmgasdk.core.networkdiagnose.bean.NetworkDiagnoseInfo
import com.tencent.mna.tmgasdk.core.networkdiagnose.bean.NetworkType
import com.tencent.mna.tmgasdk.core.utils.looper.TaskExecutor2
import com.tencent.mna.tmgasdk.core.utils.network.NetUtils2
import com.tencent.mna.tmgasdk.core.utils.network.WifiManagerWrapper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * 执行具体的网络诊断任务
 *
 */
internal class NetworkDiagnoseTask(private val context: Context,
                                   val callback: NetworkDiagnoseCallback?) : Runnable {

    override fun run() {
        // 判断下当前网络类型
        val curNetType = WifiManagerWrapper.getInstance().getNetType(context)
        val pingTaskForRouter = RouterDelayTask(context)
        val routerInfoTask = RouterInfoTask(context)
        val pingTaskForBaidu = HostPingTask(NetworkDiagnoseManager.BAIDU_HOST)
        val pingTaskForTaobao = HostPingTask(NetworkDiagnoseManager.TAOBAO_HOST)

        var es: ExecutorService? = null
        // Wifi uses four threads and adds the router delay and router info tasks. Mobile pings
        // only the two hosts. With no network, no pool is created, nothing runs, and the getters
        // below read the unrun tasks.
        if (NetUtils2.isWifi(curNetType)) {
            es = Executors.newFixedThreadPool(4)
            es.execute(pingTaskForRouter)
            es.execute(routerInfoTask)
            es.execute(pingTaskForBaidu)
            es.execute(pingTaskForTaobao)
        } else if (NetUtils2.isMobile(curNetType)) {
            es = Executors.newFixedThreadPool(2)
            es.execute(pingTaskForBaidu)
            es.execute(pingTaskForTaobao)
        }
        es?.shutdown()
        es?.apply {
            try {
                // Waits at most 5 seconds. Tasks still running are interrupted and their results
                // are read as they stand.
                if (!awaitTermination(5, TimeUnit.SECONDS)) {
                    try {
                        shutdownNow()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } catch (e: InterruptedException) {
                // If this thread is interrupted while waiting, the pool is still shut down and
                // results are collected.
                try {
                    shutdownNow()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        // 路由器延迟
        val routerDelay = pingTaskForRouter.getDelay()
        // 获取百度延迟
        var baiduDelay = pingTaskForBaidu.getDelay()
        // 不在1到500ms范围内
        if (1 > baiduDelay || 500 <= baiduDelay) baiduDelay = 500
        // 获取淘宝延迟
        var taobaoDelay = pingTaskForTaobao.getDelay()
        // 不在1到500ms范围内
        if (1 > taobaoDelay || 500 <= taobaoDelay) taobaoDelay = 500
        // 终端数
        val routerInfo = routerInfoTask.routerInfo

        // 统计丢包率、高延迟率
        val lossResult = NetworkDiagnoseManager.measureLossRate()
        // 组装回调参数并通知
        val info = NetworkDiagnoseInfo()
        info.netType = if (NetUtils2.isWifi(curNetType)) {
            NetworkType.NETWORK_TYPE_WIFI
        } else if (NetUtils2.isMobile(curNetType)) {
            NetworkType.NETWORK_TYPE_MOBILE
        } else {
            NetworkType.NETWORK_TYPE_NONET
        }
        info.signalLevel = NetUtils2.getSignalLevel(context, curNetType)
        // A null loss result (config or proxy failure) leaves delay, loss rate and high delay rate
        // at 0.
        info.internetDelay = lossResult?.getAverageDelay() ?: 0
        info.lossRate = lossResult?.lossRate ?: 0.0
        info.highDelayRate = lossResult?.getHighDelayRate() ?: 0.0
        // Both delays were already clamped, so anything below 1 or at least 500 becomes 500. For
        // example, Baidu 0 becomes 500 and Taobao 120 stays 120, giving an edge delay of 120.
        info.edgeDelay = if (baiduDelay < taobaoDelay) baiduDelay else taobaoDelay
        info.routerDelay = routerDelay
        info.terminalCount = routerInfo.terminalCount
        // Hands the result to TaskExecutor2, so the callback runs from its post queue, not on this
        // worker thread.
        TaskExecutor2.getInstance().post(NetworkDiagnoseNotifier(info, this))
    }

}
