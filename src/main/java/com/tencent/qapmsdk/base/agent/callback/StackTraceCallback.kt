package com.tencent.qapmsdk.base.agent.callback

/**
 * Callback after stack capture
 */
interface StackTraceCallback : AgentMarker {

    /**
     * @param stack stack info
     * @param name Thread name
     */
    fun onStackTrace(stack: Array<StackTraceElement>, name: String, time: Long)
}
