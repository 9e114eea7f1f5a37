/*
 * A static facade that forwards each acceleration call to AccManager.instance, with @JvmStatic so
 * Java can call the methods directly. initAcc must run before anything else: it initialises
 * AccUtils, starts Koin with the Android context and file properties, loads the AppModules
 * definitions, and only then initialises AccManager. Device details such as Android ID, model and
 * installed packages go to DeviceInfoHolder rather than to the manager. Results that arrive later,
 * such as game lists, config, member info and ping results, reach the caller through the callback
 * objects registered here. Several Boolean methods ignore the manager's outcome and return true.
 */
package com.tencent.xriversdk.accinterface

import android.app.Application
import android.content.pm.PackageInfo
import com.tencent.xriversdk.accinterface.manager.AccManager
import com.tencent.xriversdk.accinterface.callbacks.AccGamesCallback
import com.tencent.xriversdk.accinterface.callbacks.AccRebindCallback
import com.tencent.xriversdk.accinterface.callbacks.AcceleratingCallback
import com.tencent.xriversdk.accinterface.callbacks.CommonConfigPullResultCallback
import com.tencent.xriversdk.accinterface.callbacks.MemberInfoCallback
import com.tencent.xriversdk.accinterface.callbacks.PackageInfoHelper
import com.tencent.xriversdk.accinterface.callbacks.PackageIntasllAndUninstallCallback
import com.tencent.xriversdk.accinterface.callbacks.T0PingResultCallback
import com.tencent.xriversdk.accinterface.model.AccChannelMode
import com.tencent.xriversdk.accinterface.model.AccNotificationInfo
import com.tencent.xriversdk.accinterface.model.ErrorCode
import com.tencent.xriversdk.accinterface.model.IXRiverVpnService
import com.tencent.xriversdk.accinterface.model.MemberType
import com.tencent.xriversdk.accinterface.model.SupportGameData
import com.tencent.xriversdk.di.AppModules
import com.tencent.xriversdk.utils.AccUtils
import com.tencent.xriversdk.utils.DeviceInfoHolder
import java.net.UnknownHostException
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.core.error.NoScopeDefFoundException
import org.koin.core.error.ScopeAlreadyCreatedException
import org.koin.core.logger.Level

object XRiverAccInterface {
    @JvmStatic
    @Throws(KoinAppAlreadyStartedException::class, NoScopeDefFoundException::class, ScopeAlreadyCreatedException::class)
    fun initAcc(app: Application, tickCount: String, checkCode: String, bVPNProc: Boolean) {
        // AccUtils is set up with the Application before any Koin work, so it is ready even if
        // startKoin later throws.
        AccUtils.init(app)

        // startKoin throws KoinAppAlreadyStartedException if a Koin app is already running, so a
        // second initAcc call fails here and never reaches AccManager.
        startKoin {
            androidLogger(Level.DEBUG)
            androidContext(app.applicationContext)
            androidFileProperties()
            AppModules.modules()
        }
        // Runs after startKoin because loadKoinModules needs a started Koin context to register
        // definitions into.
        loadKoinModules(AppModules.modules())

        // Reached only after both Koin steps succeed; any Koin exception stops initialisation
        // before the manager receives the tick count, check code and VPN-process flag.
        AccManager.instance.initAcc(
            app,
            tickCount,
            checkCode,
            bVPNProc
        )
    }

    @JvmStatic
    fun unInitAcc() {
        AccManager.instance.unInitAcc()
    }

    @JvmStatic
    fun setLoginInfo(openId: String, token: String) {
        AccManager.instance.setLoginInfo(openId, token)
    }

    @JvmStatic
    fun bindFd(gameId: String, vpnService: IXRiverVpnService, vpnProcessName: String): ErrorCode {
        return AccManager.instance.bindFd(gameId, vpnService, vpnProcessName)
    }

    @JvmStatic
    fun startAcc(gameId: String, accNotificationInfo: AccNotificationInfo): ErrorCode {
        return AccManager.instance.startAcc(gameId, accNotificationInfo)
    }

    /**
     * Nullable: callers must handle a null start time from the manager.
     */
    @JvmStatic
    fun getStartAccTime(): Long? {
        return AccManager.instance.getStartAccTime()
    }

    @JvmStatic
    fun cancelAcc(): Boolean {
        // Passes a fixed true flag to the manager; this method returns true whatever the
        // cancellation does.
        AccManager.instance.cancelAcc(true)
        return true
    }

    @JvmStatic
    fun stopAcc(): Boolean {
        AccManager.instance.stopAcc()
        return true
    }

    @JvmStatic
    fun clearFd(): Boolean {
        AccManager.instance.clearFd()
        return true
    }

    @JvmStatic
    fun getAccGameId(): String {
        return AccManager.instance.getAccGameId()
    }

    @JvmStatic
    fun getAccGameDataInfo(): SupportGameData {
        return AccManager.instance.getAccGameDataInfo()
    }

    @JvmStatic
    fun getLogFile(): String {
        return AccManager.instance.getLogFile()
    }

    //加速游戏配置拉取
    @JvmStatic
    fun getGameDataInfo(callback: AccGamesCallback, isOverseasUser: Boolean = false): Boolean {
        // The game list is delivered later through the callback, so the immediate true only means
        // the request was handed on. Without @JvmOverloads, Java callers must pass isOverseasUser
        // explicitly; the default false applies to Kotlin only.
        AccManager.instance.getGameDataInfo(callback, isOverseasUser)
        return true
    }

    @JvmStatic
    fun getCommonConfigInfo(callback: CommonConfigPullResultCallback): Boolean {
        // The true returned here says nothing about whether the config pull succeeds, which is
        // reported through the callback.
        AccManager.instance.getCommonConfigInfo(callback)
        return true
    }

    @JvmStatic
    fun setProtocolMode(debugMode: Boolean) {
        AccManager.instance.setProtocolMode(debugMode)
    }

    @JvmStatic
    fun setAccChannelMode(accChannelMode: AccChannelMode): Boolean {
        return AccManager.instance.setAccChannelMode(accChannelMode)
    }

    @JvmStatic
    fun getAccChannelMode(): AccChannelMode {
        return AccManager.instance.getAccChannelMode()
    }

    @JvmStatic
    fun setupAccUpdateInfoHandle(callback: AcceleratingCallback): Boolean {
        AccManager.instance.setupAccUpdateInfoHandle(callback)
        return true
    }

    @JvmStatic
    fun setupAccRebindHandel(callback: AccRebindCallback) {
        // Returns the manager's Unit result, so this is effectively a plain registration call.
        return AccManager.instance.setupAccRebindHandel(callback)
    }

    @JvmStatic
    fun setupPackageInstallAndUninstallHandle(callback: PackageIntasllAndUninstallCallback) {
        AccManager.instance.setupPackageInstallAndUninstallHandle(callback)
    }

    @JvmStatic
    fun reqMemberInfo(call: MemberInfoCallback) {
        AccManager.instance.reqMemberInfo(call)
    }

    @JvmStatic
    fun setPackageInfoHelper(packageInfoHelper: PackageInfoHelper) {
        AccManager.instance.setPackageInfoHelper(packageInfoHelper)
    }

    @JvmStatic
    fun setCheckMemberInfo() {
        AccManager.instance.setCheckMemberInfo()
    }

    @JvmStatic
    fun getMemberType(): MemberType {
        return AccManager.instance.getMemberType()
    }

    @JvmStatic
    fun setLoaderVersion(loadVersion: String) {
        AccManager.instance.setLoaderVersion(loadVersion)
    }

    @JvmStatic
    fun setT0PingResultHandle(callback: T0PingResultCallback) {
        AccManager.instance.setT0PingResultHandle(callback)

    }


    @JvmStatic
    fun setDevicesInfo(androidId: String, model: String) {
        // Device identity is stored in DeviceInfoHolder, not AccManager, so it can be set
        // independently of initAcc ordering on the manager side.
        DeviceInfoHolder.setAndroidId(androidId)
        DeviceInfoHolder.setModel(model)
    }

    @JvmStatic
    fun setDeviceInstallPkgList(list: List<PackageInfo>) {
        DeviceInfoHolder.setInstallPkgList(list)
    }

    @JvmStatic
    fun getGameDataById(gameId: String): SupportGameData {
        return AccManager.instance.getGameDataById(gameId)
    }

    /**
     * Declared for Java callers, who would otherwise not be told the manager may throw
     * UnknownHostException.
     */
    @JvmStatic
    @Throws(UnknownHostException::class)
    fun getWifiIp(): String {
        return AccManager.instance.getWifiIp()
    }

    @JvmStatic
    fun prepareAllowedPkg(gameId: String): List<String> {
        return AccManager.instance.prepareAllowedPkg(gameId)
    }

    fun getGameDataInfoIncremental(isOverseasUser: Boolean): Boolean {
        AccManager.instance.getGameDataInfoIncremental(isOverseasUser)
        return true
    }

    fun getSwitchProxyIp(): String {
        return AccManager.instance.getSwitchProxyIp()
    }
}
