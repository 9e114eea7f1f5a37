// Stand-in for the XRiver acceleration SDK's AccManager (com.tencent.xriversdk.accinterface.manager),
// which is not served: it keeps the state the in-tree SDK code sets and reads (application, login,
// game being accelerated, channel mode, callbacks). The acceleration engine itself (native
// connector, game configuration server) is absent, so acceleration never starts and game lists
// come back empty.
package com.tencent.xriversdk.accinterface.manager

import android.app.Application
import android.content.Context
import android.net.VpnService
import android.net.wifi.WifiManager
import com.tencent.xriversdk.accinterface.callbacks.AccGamesCallback
import com.tencent.xriversdk.accinterface.callbacks.AccRebindCallback
import com.tencent.xriversdk.accinterface.callbacks.AcceleratingCallback
import com.tencent.xriversdk.accinterface.callbacks.CommonConfigPullResultCallback
import com.tencent.xriversdk.accinterface.callbacks.GameDataResult
import com.tencent.xriversdk.accinterface.callbacks.MemberInfoCallback
import com.tencent.xriversdk.accinterface.callbacks.PackageInfoHelper
import com.tencent.xriversdk.accinterface.callbacks.PackageIntasllAndUninstallCallback
import com.tencent.xriversdk.accinterface.callbacks.T0PingResultCallback
import com.tencent.xriversdk.accinterface.mode.AccMode
import com.tencent.xriversdk.accinterface.model.AccChannelMode
import com.tencent.xriversdk.accinterface.model.AccNotificationInfo
import com.tencent.xriversdk.accinterface.model.ErrorCode
import com.tencent.xriversdk.accinterface.model.IXRiverVpnService
import com.tencent.xriversdk.accinterface.model.MemberInfoResult
import com.tencent.xriversdk.accinterface.model.MemberType
import com.tencent.xriversdk.accinterface.model.SupportGameData
import java.net.InetAddress
import java.net.UnknownHostException

class AccManager private constructor() {

    companion object {
        private val INSTANCE = AccManager()

        /** Kotlin callers write AccManager.instance, others AccManager.getInstance(). */
        @get:JvmName("instance")
        val instance: AccManager
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): AccManager = INSTANCE
    }

    lateinit var app: Application
        private set

    private var openId = ""
    private var token = ""
    private var vpnProc = false
    private var accGameId = ""
    private var startAccTime: Long? = null
    private var accEnabled = false
    private var vpnService: IXRiverVpnService? = null
    private var accMode = AccMode.E_MODE_NULL
    private var channelMode = AccChannelMode.NORMAL_MODE
    private var protocolDebug = false
    private var loaderVersion = ""
    private var memberType = MemberType.NONE
    private var accCallback: AcceleratingCallback? = null
    private var rebindCallback: AccRebindCallback? = null
    private var pkgCallback: PackageIntasllAndUninstallCallback? = null
    private var packageInfoHelper: PackageInfoHelper? = null
    private var t0PingCallback: T0PingResultCallback? = null
    private val games = LinkedHashMap<String, SupportGameData>()

    fun initAcc(app: Application, tickCount: String, checkCode: String, bVPNProc: Boolean) {
        this.app = app
        this.vpnProc = bVPNProc
    }

    fun unInitAcc() {
        stopAcc()
        clearFd()
    }

    fun getContext(): Context = app

    fun setLoginInfo(openId: String, token: String) {
        this.openId = openId
        this.token = token
    }

    fun bindFd(gameId: String, vpnService: IXRiverVpnService, vpnProcessName: String): ErrorCode {
        this.vpnService = vpnService
        this.accGameId = gameId
        return ErrorCode.E_SUCCESS
    }

    /** The engine is absent: the start is only recorded. */
    fun startAcc(gameId: String, accNotificationInfo: AccNotificationInfo): ErrorCode {
        accGameId = gameId
        startAccTime = System.currentTimeMillis()
        return ErrorCode.E_SUCCESS
    }

    fun getStartAccTime(): Long? = startAccTime

    fun cancelAcc(byUser: Boolean) {
        stopAcc()
    }

    fun stopAcc() {
        val gameId = accGameId
        accEnabled = false
        startAccTime = null
        if (gameId.isNotEmpty()) {
            accCallback?.onAccGameFinish(gameId)
        }
        accGameId = ""
    }

    fun clearFd() {
        vpnService = null
    }

    fun getAccGameId(): String = accGameId

    fun getAccGameDataInfo(): SupportGameData = getGameDataById(accGameId)

    fun getLogFile(): String = ""

    /** No configuration server: the lists come back empty and failed. */
    fun getGameDataInfo(callback: AccGamesCallback, isOverseasUser: Boolean) {
        callback.onlineSupportGameList(games.values.toList(), 0, false, GameDataResult.RESULT_FAIL)
    }

    fun getGameDataInfoIncremental(isOverseasUser: Boolean) {}

    fun getCommonConfigInfo(callback: CommonConfigPullResultCallback) {
        callback.onPullResult(false)
    }

    fun setProtocolMode(debugMode: Boolean) {
        protocolDebug = debugMode
    }

    fun setAccChannelMode(accChannelMode: AccChannelMode): Boolean {
        channelMode = accChannelMode
        return true
    }

    fun getAccChannelMode(): AccChannelMode = channelMode

    fun setupAccUpdateInfoHandle(callback: AcceleratingCallback) {
        accCallback = callback
    }

    fun setupAccRebindHandel(callback: AccRebindCallback) {
        rebindCallback = callback
    }

    fun setupPackageInstallAndUninstallHandle(callback: PackageIntasllAndUninstallCallback) {
        pkgCallback = callback
    }

    /** Membership is not paid for here: the answer is always "no membership". */
    fun reqMemberInfo(call: MemberInfoCallback) {
        call.onMemberInfoResult(MemberInfoResult(memberType, 0, 0, MemberType.NONE, 0))
    }

    fun setPackageInfoHelper(packageInfoHelper: PackageInfoHelper) {
        this.packageInfoHelper = packageInfoHelper
    }

    fun setCheckMemberInfo() {}

    fun getMemberType(): MemberType = memberType

    fun setLoaderVersion(loadVersion: String) {
        loaderVersion = loadVersion
    }

    fun setT0PingResultHandle(callback: T0PingResultCallback) {
        t0PingCallback = callback
    }

    fun getGameDataById(gameId: String): SupportGameData = games[gameId] ?: SupportGameData(gameId)

    /** The Wi-Fi address as dotted text; throws UnknownHostException when it cannot be formed. */
    @Throws(UnknownHostException::class)
    fun getWifiIp(): String {
        val wifi = app.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        @Suppress("DEPRECATION")
        val ip = wifi?.connectionInfo?.ipAddress ?: 0
        val bytes = byteArrayOf((ip and 0xff).toByte(), (ip shr 8 and 0xff).toByte(),
            (ip shr 16 and 0xff).toByte(), (ip shr 24 and 0xff).toByte())
        return InetAddress.getByAddress(bytes).hostAddress ?: throw UnknownHostException()
    }

    /** The game's packages, split from its comma-separated package list. */
    fun prepareAllowedPkg(gameId: String): List<String> =
        getGameDataById(gameId).packages.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    fun getSwitchProxyIp(): String = ""

    fun isAccEnabled(): Boolean = accEnabled

    fun isStunEnabled(): Boolean = false

    fun setAccMode(mode: AccMode) {
        accMode = mode
    }

    /** The service bound with bindFd, when it is a VpnService that can protect sockets. */
    fun getVpnService(): VpnService? = vpnService as? VpnService

    fun getSessionName(): String = "XRiver"

    fun getVirtualAddress(): String = "0.0.0.0"

    fun getStunAddressList(): List<String> = emptyList()

    fun getTcpAddressList(): List<String> = emptyList()

    fun getMtcpAddressList(): List<String> = emptyList()

    fun getMudpAddressList(): List<String> = emptyList()

    fun getTunAddressList(): List<String> = emptyList()
}
