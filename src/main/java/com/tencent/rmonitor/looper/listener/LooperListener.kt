package com.tencent.rmonitor.looper.listener

import com.tencent.rmonitor.looper.LooperEvent

/**
 * 卡顿事件监听器
 */
interface LooperListener {
    /**
     * Handle looper event
     * @param event [LooperEvent]
     */
    fun onEvent(event: LooperEvent)
}
