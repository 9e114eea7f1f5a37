/*
 * Polls checkNetworkChange with the shared context on every timer tick.
 */
package com.tencent.mna.tmgasdk.core.manager

import java.util.TimerTask

/**
 * 定时器轮询检测网络是否变化
 */
internal class NetworkCheckTask : TimerTask() {
    override fun run() {
        NetworkChangeManager.checkNetworkChange(NetworkChangeManager.context)
    }
}
