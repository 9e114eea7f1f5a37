package com.tencent.mna.tmgasdk.core

/**
 * Periodic delay results of TMGASDK.startSpeedTest.
 */
interface SpeedTestListener {
    /** Round-trip delay to the speed server in milliseconds. */
    fun onGameDelay(delay: Int)

    fun onError(errCode: Int, msg: String)
}
