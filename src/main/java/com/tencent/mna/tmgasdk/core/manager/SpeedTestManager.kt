package com.tencent.mna.tmgasdk.core.manager

import com.tencent.mna.tmgasdk.core.AccEffectIndicatorListener
import com.tencent.mna.tmgasdk.core.SpeedTestListener
import com.tencent.mna.tmgasdk.core.TMGASDK
import com.tencent.mna.tmgasdk.core.entity.AccGameInfo
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.utils.looper.TaskTimer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/**
 * Periodic delay measurement to the speed server of the accelerated game (speed test), and the
 * acceleration effect indicator. A delay is the time of a TCP connect to the server.
 */
object SpeedTestManager {

    private const val TAG = "SpeedTestManager:::"
    private const val CONNECT_TIMEOUT_MS = 3000

    @Volatile
    var inSpeedTest = false

    private var speedTimer: TaskTimer? = null
    private var effectTimer: TaskTimer? = null

    /**
     * Starts the test in the background; the outcome arrives at listener (nothing happens for a
     * null listener).
     */
    fun startSpeedTest(gameAppId: String, speedTestInterval: Int, listener: SpeedTestListener?) {
        if (listener == null) {
            return
        }
        val body: suspend () -> Unit = { startSpeedTestBody(gameAppId, listener, speedTestInterval) }
        body.startCoroutine(Continuation(EmptyCoroutineContext) { result ->
            result.exceptionOrNull()?.let {
                Logger2.error("$TAG speed test failed: $it")
                fail(listener, -6, it.toString())
            }
        })
    }

    fun stopSpeedTest() {
        speedTimer?.cancel()
        speedTimer = null
        inSpeedTest = false
    }

    internal fun fail(listener: SpeedTestListener, errCode: Int, msg: String) {
        Logger2.info("$TAG fail errCode:$errCode,msg:$msg")
        inSpeedTest = false
        listener.onError(errCode, msg)
    }

    internal fun runSpeedTest(accGameInfo: AccGameInfo?, speedIp: String, speedPort: Int,
                              speedTestInterval: Int, listener: SpeedTestListener) {
        Logger2.info("$TAG runSpeedTest app:${accGameInfo?.appId} $speedIp:$speedPort every $speedTestInterval ms")
        speedTimer?.cancel()
        val timer = TaskTimer()
        speedTimer = timer
        timer.schedule(Runnable {
            val delay = measureDelay(speedIp, speedPort)
            if (delay >= 0) {
                listener.onGameDelay(delay)
            } else {
                listener.onError(-7, "speed server not reachable")
            }
        }, 0, speedTestInterval.toLong(), TimeUnit.MILLISECONDS)
    }

    /**
     * Shows the acceleration effect: every refreshTime seconds the delay through the local
     * accelerator address is measured and given to listener (or to the listener set on TMGASDK).
     */
    fun showEffect(accGameInfo: AccGameInfo?, localIp: String?, port: Int, refreshTime: Int,
                   listener: AccEffectIndicatorListener?) {
        val target = listener ?: TMGASDK.accEffectIndicatorListener ?: return
        if (localIp.isNullOrEmpty() || port <= 0 || refreshTime <= 0) {
            return
        }
        hideEffect()
        val timer = TaskTimer()
        effectTimer = timer
        timer.schedule(Runnable { target.onAccEffect(measureDelay(localIp, port)) },
            0, refreshTime.toLong(), TimeUnit.SECONDS)
    }

    fun hideEffect() {
        effectTimer?.cancel()
        effectTimer = null
    }

    /** Milliseconds of a TCP connect to ip:port, -1 on failure. */
    private fun measureDelay(ip: String, port: Int): Int {
        val start = System.currentTimeMillis()
        return try {
            Socket().use { it.connect(InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS) }
            (System.currentTimeMillis() - start).toInt()
        } catch (e: IOException) {
            -1
        } catch (e: IllegalArgumentException) {
            -1
        }
    }
}
