package com.tencent.mna.tmgasdk.core.manager

import com.tencent.mna.tmgasdk.core.TMGASDK
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.log.TMGALog
import com.tencent.mna.tmgasdk.core.utils.looper.TaskTimer
import com.tencent.mna.tmgasdk.core.utils.looper.TimerUtils
import com.tencent.mna.tmgasdk.core.utils.network.NetUtils2

/**
 * 测速状态信息
 * 单例
 */
internal object SpeedTestState {

    val instance: SpeedTestState
        get() = this

    /** Set when the system revoked the VPN (another VPN app took over). */
    var revokedBySystem: Boolean = false

    /** "1" while the VPN runs, "0" after it stopped. */
    var vpnStatus: String = "0"

    fun onVpnRevoked() {
        notifyRevoke()
    }

    //////////测速定时任务相关参数////////////
    //测速定时器
    private var timer: TaskTimer? = null

    /**
     * @purpose : 上次进度.
     */
    private var lastProgress: Int = 0

    /**
     * @purpose : 网络状态.
     */
    var networkType: String = "-1"
    /**
     * @purpose : 本地ip.
     */
    var localIp: String = "0.0.0.0"
    /**
     * @purpose : 是否正在测速标记.
     */
    var speedTesting: Boolean = false

    /**
     * @purpose : 测速延迟.
     */
    var delay: Int = 0

    /**
     * @purpose : 测速完成标记.
     */
    var speedTestDone: Boolean = false

    /**
     * @purpose : 游戏ping值.
     */
    var ping: Int = 0

    /**
     * @purpose : 测速完成后的测速 ip.
     */
    var speedTestIp: String = ""

    /**
     * @purpose : 测速完成后的测速 端口.
     */
    var speedTestPort: String = ""

    /**
     * @purpose : 测速开始时间戳.
     */
    var startTime: Long = 0

    /**
     * @purpose : 测速结束时间戳.
     */
    var endTime: Long = 0

    /**
     * @purpose : 测速耗时.
     */
    var duration: Long = 0

    /**
     * @purpose : 测速tag.
     */
    var speedTestTag: String = ""

    /**
     * @purpose : 测速成功回调.
     */
    fun notifySuccess() {
        // Cancels the periodic ticks first, then reports the final 100.
        TMGALog.d("onSuccess")
        cancelTimer()
        notifyProgress(100)
        TMGASDK.accSpeedListener?.onSuccess()
        reportSuccess()
    }

    /**
     * @purpose : 网络撤销回调.
     * @return : void
     */
    fun notifyRevoke() {
        // The listener is told before acceleration is stopped.
        TMGASDK.accSpeedListener?.onRevoke()
        AccelerateManager.stopAcc(TMGASDK.context)
    }

    /**
     * @purpose : 测速成功的数据上报.
     */
    private fun reportSuccess() {
        AccProxyState.reportSpeedResult(TMGASDK.appIdByPackageName, "0")
        Logger2.info("handleSpeedSuccess")
    }

    /**
     * @purpose : 测速失败回调, 重置速度信息.
     * @return : void
     */
    fun notifyFailed(errCode: Int) {
        TMGALog.d("onFailed errCode:$errCode")
        cancelTimer()
        TMGASDK.accSpeedListener?.onFailed(errCode)
        reportFailed(errCode)
    }

    /**
     * @purpose : 测速失败数据上报.
     * @return : void
     */
    private fun reportFailed(errCode: Int) {
        // Resetting lastProgress to 0 lets the next run report progress again from the start. It
        // also clears startAllowed.
        resetSpeedState()
        AccProxyState.reportSpeedResult(TMGASDK.appIdByPackageName, errCode.toString())
        Logger2.info("handleSpeedFailed")
    }

    /**
     * @purpose : 刷新网络参数.
     * @return : void
     */
    fun refreshNetworkState() {
        // "2" means mobile, "0" Wi-Fi, "1" anything else, and mobile is tested first. The value
        // stays "-1" until this runs.
        networkType = if (NetUtils2.isMobile(AccelerateManager.dtType))
            "2"
        else if (NetUtils2.isWifi(AccelerateManager.dtType))
            "0"
        else
            "1"
        ping = AccelerateManager.mapDtType(AccelerateManager.accMode)
        // Clears both flags so the next test starts as not running and not done.
        speedTestDone = false
        speedTesting = false
    }

    /**
     * @purpose : 重置测速状态参数.
     * @return : void
     */
    internal fun resetSpeedState() {
        lastProgress = 0
        AccelerateManager.isStartAllowed = false
    }

    /**
     * @purpose : 创建定时器.
     */
    internal fun createTimer() {

        //后台周期通知
        timer = TimerUtils.create(1,
                                  100,
                                  500L,
                                  1,
                                  SpeedTestTimerTask)
    }

    /**
     * @purpose : 取消定时器.
     */
    fun cancelTimer() {
        TimerUtils.cancel(timer)
    }

    /**
     * @purpose : 仅回调进度.
     * @param progress 进度值
     */
   fun notifyProgress(progress: Int) {
        // Only strictly increasing values reach the listener. For example, 30, 30, 20, 50 produces
        // onProgress(30) and onProgress(50), and a value of 0 is never sent after a reset.
        if (progress <= lastProgress) {
            return
        }
        TMGALog.d("onProgress progress:$progress,lastProgress:$lastProgress")
        TMGASDK.accSpeedListener?.onProgress(progress)
        lastProgress = progress
    }
}
