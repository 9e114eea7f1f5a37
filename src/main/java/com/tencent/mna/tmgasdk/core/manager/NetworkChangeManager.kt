/*
 * Tracks the device's network state as a pair of values, the top-level net type (wifi, mobile or
 * none) and the finer data type, and reacts when either one changes. initNetworkState must run
 * first: it stores the context and seeds both stored values, and startObserverNetworkChange relies
 * on that context to register a broadcast receiver and start a polling timer. The receiver and the
 * timer task both end up in the synchronized checkNetworkChange, which compares the current pair
 * with the stored one, reports net type changes and refreshes the main tunnel on data type
 * changes. stopObserverNetworkChange unregisters the receiver and cancels the timer.
 */
package com.tencent.mna.tmgasdk.core.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.proxy.ProxyChecker
import com.tencent.mna.tmgasdk.core.utils.looper.TaskTimer
import com.tencent.mna.tmgasdk.core.utils.network.NetUtils2
import com.tencent.mna.tmgasdk.core.utils.network.WifiManagerWrapper
import java.util.concurrent.TimeUnit

/**
 *
 * 网络环境感知模块
 *
 */
object NetworkChangeManager {

    private const val TAG = "NetworkChangeManager:::"

    /**
     * Set by initNetworkState and overwritten by every broadcast. The timer task reads it, so it
     * must be non-null before polling starts.
     */
    internal var context: Context? = null
        private set

    private var receiver: BroadcastReceiver? = null

    // 上一次的网络类型，最上层，wifi/移动网络/没网
    private var lastNetType = 0

    // 上一次的网络类型，wifi/2g/3g/4g
    private var lastDtType = 0

    /**
     * Created in startObserverNetworkChange and cancelled and cleared in
     * stopObserverNetworkChange.
     */
    private var timer: TaskTimer? = null

    /**
     * 初始化网络信息
     */
    fun initNetworkState(context: Context, refresh: Boolean) {
        this.context = context
        WifiManagerWrapper.getInstance().init(context, refresh)

        // 获取当前网络状态
        lastNetType = WifiManagerWrapper.getInstance().getNetType(context)
        // Seeding both values here means the first check after start reports only real changes,
        // not the initial state.
        lastDtType = NetUtils2.getDtTypeInfo(context).dtType
    }

    /**
     * 开始网络环境监听
     */
    fun startObserverNetworkChange() {
        Logger2.debug("$TAG startObserverNetworkChange")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                NetworkChangeManager.context = context
                checkNetworkChange(context)
            }
        }
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction("android.intent.action.ANY_DATA_STATE")
        // With no context from initNetworkState, registration is silently skipped.
        context?.registerReceiver(receiver, filter)
        // 加上核对网络状态定时器的开启
        timer = TaskTimer()
        // First check runs immediately, then every 3000 ms, which catches changes that no
        // broadcast reports.
        timer?.schedule(NetworkCheckTask(), 0, 3000, TimeUnit.MILLISECONDS)
    }

    /**
     * 当网络发生变化时会调用
     */
    @Synchronized
    internal fun checkNetworkChange(context: Context?) {
        // Synchronized because the receiver and the timer thread can call this at the same time. A
        // null context throws here, so the stored state is left unchanged.
        val ctx = context ?: throw NullPointerException()

        // 当前的网络类型，wifi/数据/没网
        val curNetType = WifiManagerWrapper.getInstance().getNetType(ctx)
        // 数据网络的细分类型
        val curDtTypeInfo = NetUtils2.getDtTypeInfo(ctx)

        Logger2.debug("$TAG curNetType:$curNetType" +
                ",curDtTypeInfo:$curDtTypeInfo,mLastNetType:$lastNetType,mLastDtType:$lastDtType")

        if (curNetType == lastNetType && curDtTypeInfo.dtType == lastDtType) {
            Logger2.debug("$TAG network same")
            return
        }
        // Going offline only records the new state, with no report or tunnel update. When the
        // network returns, it is compared against the offline values, so a change is detected and
        // reported.
        if (!NetUtils2.isNetAvailable(curNetType)) {
            Logger2.info("$TAG network offline")
            lastNetType = curNetType
            lastDtType = curDtTypeInfo.dtType
            return
        }

        // If both types change, for example wifi to mobile, this branch and the data type branch
        // below both run.
        if (curNetType != lastNetType) {
            Logger2.info("$TAG netType changed curNetType:$curNetType,curDtTypeInfo:$curDtTypeInfo" +
                    ",mLastNetType:$lastNetType,mLastDtType:$lastDtType")
            ProxyChecker.check(NetUtils2.isMobile(curNetType), "1.1.1.1", null)

            // Must run before lastDtType is updated, because reportNetworkChange reads the old
            // data type from it.
            reportNetworkChange(lastNetType, curNetType, curDtTypeInfo.dtType)
        }

        if (curDtTypeInfo.dtType != lastDtType) {
            Logger2.info("$TAG dtType changed curNetType:$curNetType,curDtTypeInfo:$curDtTypeInfo" +
                    ",mLastNetType:$lastNetType,mLastDtType:$lastDtType")
            AccelerateManager.updateMainTunnelEnable(
                    NetworkChangeManager.context ?: throw NullPointerException(),
                    curDtTypeInfo.dtType)
        }
        // Stored only after both branches, so each branch compares against the previous state.
        lastNetType = curNetType
        lastDtType = curDtTypeInfo.dtType
    }

    /**
     * 上报网络变化信息
     */
    private fun reportNetworkChange(oldNetType: Int, newNetType: Int, newDtType: Int) {
        // Change time is sent in whole seconds.
        val changeTime = (System.currentTimeMillis() / 1000).toString()
        val from = oldNetType.toString()
        val to = newNetType.toString()
        val oldDtType = lastDtType.toString()
        val newDtType = newDtType.toString()

        AccProxyState.reportNetChange(changeTime, from, to, oldDtType, newDtType)
    }

    /**
     * 停止网络环境监听
     */
    fun stopObserverNetworkChange() {
        Logger2.debug("$TAG stopObserverNetworkChange")
        // Unregisters only when both are set. The timer is cancelled either way.
        if (receiver != null && context != null) {
            context?.unregisterReceiver(receiver)
        }
        receiver = null
        timer?.cancel()
        timer = null
    }
}
