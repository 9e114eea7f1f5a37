/*
 * Single entry object for the SDK. The host app first calls initCore with a context, which stores
 * the application context and debug flag. On the first successful call it then brings up native
 * VPN code, logging, the HTTP client, device and network state and the background handler, in a
 * fixed order. Most later calls that touch acceleration, speed tests, diagnosis or VPN results
 * first check InitGuard.isInitialized and InitGuard.checkPackage, and return early or report -1 or
 * -2 to the speed listener when either fails. The work itself is handed to AccelerateManager,
 * SpeedTestManager, NetworkDiagnoseManager and VpnController. Listeners and intervals passed in
 * are kept in fields exposed through read-only getters.
 */
package com.tencent.mna.tmgasdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.guard.InitGuard
import com.tencent.mna.tmgasdk.core.config.CloudRequestHelper
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.log.TMGALog
import com.tencent.mna.tmgasdk.core.manager.AccProxyState
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager
import com.tencent.mna.tmgasdk.core.manager.NetworkChangeManager
import com.tencent.mna.tmgasdk.core.manager.NetworkDiagnoseManager
import com.tencent.mna.tmgasdk.core.manager.SpeedTestManager
import com.tencent.mna.tmgasdk.core.member.MemberVipManager
import com.tencent.mna.tmgasdk.core.applist.MnaNetWorkApi
import com.tencent.mna.tmgasdk.core.utils.device.DeviceUtils2
import com.tencent.mna.tmgasdk.core.utils.looper.BackgroundHandler
import com.tencent.mna.tmgasdk.core.utils.network.DeviceInfoManager
import com.tencent.mna.tmgasdk.core.utils.network.NetworkInitializer
import com.tencent.mna.tmgasdk.core.vpn.VpnController
import com.tencent.mnavpncomm.wrapper.VpnComm

/**
 * TMG加速SDK的门面类，负责SDK的初始化、加速开/关、网络相关的功能接入
 */
object TMGASDK {
    private const val VERSION_CODE = 84
    private const val VERSION_NAME = "1.6.2"
    /**
     * Set only during the one-time setup in init, so later init calls with a different flag leave
     * it unchanged.
     */
    private var mIsDebug = false
    /**
     * Holds the application context rather than the one passed in, so an Activity given to init is
     * not retained; it is assigned before the package check, even on repeat or failing init calls,
     * and stays null until init gets a non-null context.
     */
    private var mApplicationContext: Context? = null
    private var mAccSpeedListener: AccSpeedListener? = null
    /**
     * Zero until setAccEffectIndicatorListener sets it; isAccEffectIndicatorFeatureOpen treats 0
     * or less as off.
     */
    private var mRefreshInterval = 0
    /**
     * Written only by startAcc, not by startAccByPackageName or startSpeedTest, so it keeps the
     * value from the last startAcc call.
     */
    private var mSpeedTestInterval = 0
    private var mAccEffectIndicatorListener: AccEffectIndicatorListener? = null

    /**
     * Becomes true before any setup step in init runs; while true, further init calls skip setup
     * and just return true after the package check.
     */
    var mHasInit = false
    /**
     * Set true after BackgroundHandler has started but before AccProxyState.initialize runs; only
     * this object can write it.
     */
    var mHasInitSucc = false
        private set
    var speedTestListener: SpeedTestListener? = null
        private set
    val context: Context?
        get() {
            return mApplicationContext
        }
    val isDebug: Boolean
        get() {
            return mIsDebug
        }
    val accSpeedListener: AccSpeedListener?
        get() {
            return mAccSpeedListener
        }
    val speedTestInterval: Int
        get() {
            return mSpeedTestInterval
        }
    val refreshInterval: Int
        get() {
            return mRefreshInterval
        }
    val accEffectIndicatorListener: AccEffectIndicatorListener?
        get() {
            return mAccEffectIndicatorListener
        }
    val versionCode: Long
        get() {
            return VERSION_CODE.toLong()
        }
    val versionName: String
        get() {
            return VERSION_NAME
        }

    /**
     * 用户openId
     */
    private var mOpenId = ""

    fun getOpenId(): String {
        return mOpenId
    }

    /**
     * 设置openId，空值会被忽略
     */
    fun setOpenId(openId: String?) {
        // Null and empty input is ignored, so once an openId is stored it cannot be cleared back
        // to empty here; the !! below is reached only for non-empty input.
        if (!TextUtils.isEmpty(openId)) {
            mOpenId = openId!!
        }
    }

    /**
     * 初始化SDK
     * @param ctx Context
     * @param isDebug true：跳板(测试环境)， false:业务
     * @return true：成功 false：失败
     */
    private fun init(ctx: Context?, isDebug: Boolean, loadLibraryOutside: Boolean = false): Boolean {
        if (ctx == null) {
            TMGALog.warn("init ctx is null")
            return false
        }
        mApplicationContext = ctx.applicationContext
        TMGALog.warn("init current packageName:" + ctx.packageName + ",isDebug:" + isDebug + ",version: " + versionName + "." + versionCode)
        // The package check runs on every call, including repeats after setup already ran, so a
        // failing package makes init return false even when setup was done earlier.
        if (!InitGuard.checkPackage(ctx)) {
            TMGALog.warn("init failed")
            return false
        }
        // Setup runs once, in this order; initHttpClient must run before anything touches
        // AppListApiClient, whose Retrofit is built from MnaNetWorkApi's stored client on first
        // access, and mIsDebug is set first so baseDomain already sees the right host choice.
        if (!mHasInit) {
            mHasInit = true
            mIsDebug = isDebug

            // 初始化VpnNative
            if (!loadLibraryOutside) {
                VpnComm.initVpnComm()
            }

            // 日志
            Logger2.init(ctx, isDebug)
            // 初始化网络库的调试开关
            MnaNetWorkApi.initHttpClient(ctx, isDebug)
            InitGuard.printBanner(isDebug)
            CloudRequestHelper.setAccDebug(isDebug)
            DeviceInfoManager.getInstance().init(ctx)
            NetworkChangeManager.initNetworkState(ctx, isDebug)

            NetworkInitializer.init(ctx)

            BackgroundHandler.start()

            mHasInitSucc = true

            AccProxyState.initialize()

            TMGALog.d("init succ")
        } else {
            TMGALog.d("has init")
        }
        // Returns true both after the first setup and on repeat calls that pass the package check.
        return true
    }

    /**
     * 初始化SDK
     * @param ctx Context
     * @param isDebug true：跳板(测试环境)， false:业务
     * @param loadLibraryOutside true：由外部加载VpnNative
     * @return true：成功 false：失败
     */
    fun initCore(ctx: Context?, isDebug: Boolean, loadLibraryOutside: Boolean = false): Boolean {
        // isDebug selects the test host only when no host is stored in config (see
        // MnaNetWorkApi.baseDomain).
        return init(ctx, isDebug, loadLibraryOutside)
    }

    /**
     * 获取正在加速的包名
     * @return String
     */
    val acceleratedPackageName: String
        get() {
            // Empty string when AccelerateManager.gameInfo or its packageName is null.
            val acceleratedPackageName = AccelerateManager.gameInfo?.packageName ?: ""
            TMGALog.d("getAcceleratedPackageName:$acceleratedPackageName")
            return acceleratedPackageName
        }

    /**
     * 根据当前应用的包名获取对应的appId，未匹配时返回空串
     * @return String
     */
    val appIdByPackageName: String
        get() {
            // Maps the host app's own package name to a fixed appId; any other package, or a null
            // context before init, falls to the else branch and yields an empty string, which
            // startAcc and startSpeedTest pass on unchanged.
            when (mApplicationContext?.packageName) {
                "com.tencent.gamehelper.smoba" -> return "<APP_ID_1>"
                "com.tencent.gamehelper.pg" -> return "<APP_ID_2>"
                else -> return ""
            }
        }

    /**
     * 获取设备key
     *
     * @return String
     */
    fun getDeviceKey(): String {
        // Returns an empty string before initialization; afterwards the key object from
        // DeviceUtils2 is turned into text with toString.
        if (!InitGuard.isInitialized) {
            return ""
        }
        // 获取设备Key
        val devKey: Any? = DeviceUtils2.getDevKey(mApplicationContext)
        return devKey.toString()
    }

    /**
     * 获取日志位置
     * @return String
     */
    fun getLogPath(): String {
        val subFileName = "mocmnalog"
        // Requires init to have stored the application context, since the !! throws otherwise;
        // getExternalFilesDir returns null when shared storage is unavailable, and then an empty
        // string is returned.
        val path = mApplicationContext!!.getExternalFilesDir(subFileName)
        if (path != null) {
            val fileName = path.absolutePath
            if (fileName != null) {
                return fileName
            }
        }
        return ""
    }

    /**
     * 网络质量诊断
     * @param callback NetworkDiagnoseCallback
     */
    fun getNetworkDiagnoseResult(callback: NetworkDiagnoseCallback?) {
        if (!InitGuard.isInitialized) {
            return
        }
        if (!InitGuard.checkPackage(mApplicationContext)) {
            return
        }
        // Does nothing if the context is null; results reach the caller only through the callback,
        // since this method returns nothing.
        mApplicationContext?.let { NetworkDiagnoseManager.startDiagnose(it, callback) }
    }

    /**
     * 获取SDK版本号以及版本码
     * @return String
     */
    fun getVersionNameAndCode(): String {
        return versionName + "." + versionCode
    }

    /**
     * 判断是否正在加速
     *
     * @return boolean
     */
    val isAcc: Boolean
        get() {
            TMGALog.d("isAcc:" + AccelerateManager.isAcc)
            return AccelerateManager.isAcc
        }

    /**
     * 手Q游戏加速加速效果指示特性是否开启
     * @return boolean
     */
    val isAccEffectIndicatorFeatureOpen: Boolean
        get() {
            // Needs both a listener and a positive interval: a listener with interval 0, or
            // interval 30 with no listener, yields false.
            return accEffectIndicatorListener != null && refreshInterval > 0
        }

    /**
     * 将Activity返回结果交给VPN模块处理
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!InitGuard.isInitialized) {
            return
        }
        if (!InitGuard.checkPackage(mApplicationContext)) {
            return
        }
        TMGALog.d("onActivityResult")
        // Every result is forwarded without filtering on requestCode; deciding relevance is left
        // to VpnController.
        VpnController.handleActivityResult(mApplicationContext, requestCode, resultCode, data)
    }

    /**
     * 加速效果指示监听
     * @param refreshInterval
     * @param accEffectIndicatorListener AccEffectIndicatorListener
     */
    fun setAccEffectIndicatorListener(refreshInterval: Int, accEffectIndicatorListener: AccEffectIndicatorListener?) {
        if (!InitGuard.isInitialized) {
            return
        }
        if (!InitGuard.checkPackage(mApplicationContext)) {
            return
        }
        // Stored even when the interval is 0 or negative, in which case
        // isAccEffectIndicatorFeatureOpen reports the feature as off.
        mRefreshInterval = refreshInterval
        mAccEffectIndicatorListener = accEffectIndicatorListener
    }

    /**
     * 手Q 游戏加速开启加速接口
     * @param activity Activity
     * @param vipCheckInterval 查询vip的时间间隔
     * @param speedTestInterval 测速间隔
     * @param accSpeedListener AccSpeedListener
     */
    fun startAcc(activity: Activity?, vipCheckInterval: Int, speedTestInterval: Int, accSpeedListener: AccSpeedListener) {
        if (!InitGuard.isInitialized) {
            // Failures are reported synchronously through the listener: -1 means not initialized,
            // -2 means the package check failed.
            accSpeedListener.onFailed(-1)
            return
        }
        if (!InitGuard.checkPackage(mApplicationContext)) {
            accSpeedListener.onFailed(-2)
            return
        }
        TMGALog.d("startAcc")
        // Replaces any earlier listener; vipCheckInterval reaches MemberVipManager before
        // acceleration starts, and the appId derived from the host package, possibly empty, is
        // passed with true, whereas startAccByPackageName passes a game package name with false.
        mAccSpeedListener = accSpeedListener
        mSpeedTestInterval = speedTestInterval
        MemberVipManager.init(vipCheckInterval)
        AccelerateManager.startAcc(activity, appIdByPackageName, true)
    }

    /**
     * 根据包名加速游戏
     * @param activity Activity
     * @param gamePackageName String
     * @param accSpeedListener AccSpeedListener
     */
    fun startAccByPackageName(activity: Activity?, gamePackageName: String, accSpeedListener: AccSpeedListener) {
        if (!InitGuard.isInitialized) {
            accSpeedListener.onFailed(-1)
            return
        }
        if (!InitGuard.checkPackage(mApplicationContext)) {
            accSpeedListener.onFailed(-2)
            return
        }
        TMGALog.d("startAccByPackageName gamePackageName:$gamePackageName")
        // Unlike startAcc, this keeps the previous speedTestInterval and does not initialize
        // MemberVipManager.
        mAccSpeedListener = accSpeedListener
        AccelerateManager.startAcc(activity, gamePackageName, false)
    }

    /**
     * 开启测速
     * @param speedTestInterval 测速时间间隔
     * @param speedTestListener SpeedTestListener
     */
    fun startSpeedTest(speedTestInterval: Int, speedTestListener: SpeedTestListener?) {
        if (!InitGuard.isInitialized) {
            return
        }
        if (!InitGuard.checkPackage(mApplicationContext)) {
            return
        }
        // Interval and listener go straight to SpeedTestManager; the speedTestListener property of
        // this object is not updated here.
        SpeedTestManager.startSpeedTest(appIdByPackageName, speedTestInterval, speedTestListener)
    }

    /**
     * 手Q 游戏加速关闭加速接口
     */
    fun stopAcc() {
        if (!InitGuard.isInitialized) {
            return
        }
        if (!InitGuard.checkPackage(mApplicationContext)) {
            return
        }
        TMGALog.d("stopAcc")
        // The stored acc speed listener is left in place after stopping.
        AccelerateManager.stopAcc(mApplicationContext)
    }

    /**
     * 停止测速
     */
    fun stopSpeedTest() {
        if (!InitGuard.isInitialized) {
            return
        }
        if (!InitGuard.checkPackage(mApplicationContext)) {
            return
        }
        SpeedTestManager.stopSpeedTest()
    }
}
