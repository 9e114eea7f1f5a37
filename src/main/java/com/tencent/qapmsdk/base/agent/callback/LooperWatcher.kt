package com.tencent.qapmsdk.base.agent.callback

/**
 * Stack acquisition timing callback pack
 */
interface LooperWatcher {

    /**
     * Started
     */
    fun onStart()

    /**
     * Started before message consumed
     */
    fun onCheck(startTime: Long): Boolean

}
