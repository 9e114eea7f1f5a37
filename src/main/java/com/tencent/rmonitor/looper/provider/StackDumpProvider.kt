package com.tencent.rmonitor.looper.provider

import com.tencent.rmonitor.looper.listener.LooperListener

/**
 * Stack dump provider for main thread stack collection
 */
interface StackDumpProvider {

    /**
     * Main thread stack dump event
     * @param mainThread Main thread
     * @param dumpInfo Stack dump sampling information
     * @param looperListener The listener that monitor stack sample
     * @return If it should continue to collect stack
     */
    fun onStackDump(
        mainThread: Thread,
        dumpInfo: StackDumpInfo,
        looperListener: LooperListener
    ): Boolean

    /**
     * 主线程卡顿事件
     * @param measuredCost 卡顿时长
     */
    fun onTimeout(measuredCost: Long)

    /**
     * 上报时间区间
     */
    fun reportRange(beginTimeMillis: Long, endTimeMillis: Long)

    /**
     * Stop
     */
    fun stop()
}
