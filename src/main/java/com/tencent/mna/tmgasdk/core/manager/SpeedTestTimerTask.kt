package com.tencent.mna.tmgasdk.core.manager

/**
 * Tick of the speed-up progress timer (every 500 ms): while the speed test runs the progress
 * creeps towards 95; once it is done success is reported and the timer cancelled.
 */
internal object SpeedTestTimerTask : Runnable {

    private const val STEP = 5
    private const val MAX_WAIT_PROGRESS = 95

    @Volatile
    private var progress = 0

    override fun run() {
        if (SpeedTestState.speedTestDone) {
            progress = 0
            SpeedTestState.notifySuccess()
            return
        }
        progress = minOf(progress + STEP, MAX_WAIT_PROGRESS)
        SpeedTestState.notifyProgress(progress)
    }

    fun reset() {
        progress = 0
    }
}
