/*
 * Holds the process-wide acceleration state as a singleton and drives the start and stop flow.
 * startAcc checks its inputs, marks acceleration as running and fetches game info. The fetch
 * callback writes gameInfo, accMode and dtType back here and calls startVpnForActivity, and
 * stopAcc undoes this through stopVpn. prepareAccelerate requests the main proxy config, prepares
 * a secondary channel through NetworkBinder and hands both configs to a PrepareCallback;
 * isMainChannelSucc and isViceChannelSucc record which channel survived. The other helpers probe
 * connectivity with a DNS lookup plus a TCP connect, compare package signatures with configured
 * hashes, and map network types to flags and network ids.
 */
package com.tencent.mna.tmgasdk.core.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.TMGASDK
import com.tencent.mna.tmgasdk.core.config.AccConfigManager
import com.tencent.mna.tmgasdk.core.config.ProxyConfig
import com.tencent.mna.tmgasdk.core.entity.AccGameInfo
import com.tencent.mna.tmgasdk.core.entity.SpecialFilterPackage
import com.tencent.mna.tmgasdk.core.gameinfo.AccGameInfoFetcher
import com.tencent.mna.tmgasdk.core.game.GameStatusHelper
import com.tencent.mna.tmgasdk.core.game.PvpDataGameUser
import com.tencent.mna.tmgasdk.core.h.NetworkBinder
import com.tencent.mna.tmgasdk.core.net.PrepareCallback
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.proxy.ProxyChecker
import com.tencent.mna.tmgasdk.core.utils.app.PackageUtils
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils
import com.tencent.mna.tmgasdk.core.utils.network.NetUtils2
import com.tencent.mna.tmgasdk.core.vpn.VpnController
import com.tencent.mnalogcomm.log.Log
import com.tencent.mnavpncomm.wrapper.NetComm
import com.tencent.mnavpncomm.wrapper.VpnComm
import java.util.Arrays

object AccelerateManager {
    private const val TAG = "AccelerateManager:::"
    private const val CHECK_AVAILABLE_URL = "www.baidu.com"
    private const val TCP_PORT = 443
    /**
     * Set by the start callback and cleared by stopVpn.
     */
    var gameInfo: AccGameInfo? = null
        internal set
    /**
     * Computed by the start callback from gameInfo and the network type; stopVpn resets it to -1.
     */
    var accMode = -1
        internal set
    /**
     * Both channel flags are cleared at the start of every prepareAccelerate and by stopVpn;
     * prepareMultipleChannel sets their final values.
     */
    var isMainChannelSucc = false
    var isViceChannelSucc = false
    var dtType = 0
        internal set
    /**
     * Becomes true as soon as startAcc passes its re-entry guard, so it also covers a start that
     * is still in progress; every failure path sets it back to false.
     */
    var isAcc = false
    /**
     * A successful start makes this false only when accMode is neither 0 nor 8; every failure path
     * and stopVpn set it back to true.
     */
    var isStartAllowed = true
        internal set
    var vpnIntent: Intent? = null

    fun releaseNetwork() {
        NetworkBinder.getInstance().releaseNetwork(TMGASDK.context)
    }

    /**
     * Prepares the primary network once and caches the result in
     * NetworkBinder.prepareNetworkStatus, so later calls return true without preparing again.
     * Returns false when reflection is not ready or the prepared network id is not ready; a failed
     * attempt leaves the status false, so the next call tries again.
     */
    fun prepareNetwork(): Boolean {
        val prepareReflectionSuccess = NetworkBinder.getInstance().isReflectionReady()
        Logger2.debug("${TAG}prepareNetwork prepareReflectionSuccess:$prepareReflectionSuccess")
        if (!prepareReflectionSuccess) return false
        Logger2.debug("${TAG}prepareNetwork sPrepareNetworkStatus:${NetworkBinder.prepareNetworkStatus}")
        if (!NetworkBinder.prepareNetworkStatus) {
            // The speed test is marked as not done before the network is prepared.
            SpeedTestState.instance.speedTestDone = false
            val netid = NetworkBinder.getInstance().preparePrimaryNetwork(TMGASDK.context, SpeedTestState.instance.ping)
            val prepareNetworkSuccess = NetworkBinder.getInstance().isNetworkReady(TMGASDK.context, netid)
            Logger2.debug("${TAG}prepareNetwork prepareNetworkSuccess:$prepareNetworkSuccess")
            if (!prepareNetworkSuccess) {
                NetworkBinder.prepareNetworkStatus = false
                return false
            } else {
                NetworkBinder.prepareNetworkStatus = true
            }
        }
        return true
    }

    // Probes connectivity by resolving a public host and opening a TCP connection to it.
    fun checkNetworkAvailable(): Int {
        var retCode = 0
        val tcpfd = 0
        val fd = NetComm.getTcpFd(tcpfd)
        var baiduIp = ""
        Logger2.info("${TAG}networkIsAvailableCheck tcpFd:$fd")
        // getTcpFd is given 0, and a returned 0 counts as no socket, which gives -106 before any
        // DNS work.
        if (fd == tcpfd) {
            return -106
        }
        // The name gets at most two lookups; if the result is still empty after both, the method
        // returns 81015.
        var checkAvailableIpTimes = 2
        while (baiduIp.isEmpty() && checkAvailableIpTimes > 0) {
            checkAvailableIpTimes--
            baiduIp = IpUtils.getDomainFirstIp(CHECK_AVAILABLE_URL)
            Logger2.info("${TAG}networkIsAvailableCheck baiduIp:$baiduIp,tcpFd:$fd")
        }
        if (baiduIp.isEmpty()) {
            retCode = 81015
        } else if (IpUtils.isValidIp(baiduIp)) {
            var conncetIpTimes = 2
            var ret = -1
            // At most two connect attempts to port 443, each with a 3000 timeout. The loop stops
            // at the first 0 result, and a non-zero result after both attempts gives 81015.
            while (ret != 0 && conncetIpTimes > 0) {
                conncetIpTimes--
                ret = NetComm.doTcpConnect(baiduIp, TCP_PORT, fd, 3000)
                Logger2.info("${TAG}networkIsAvailableCheck ret:$ret,tcpFd:$fd")
            }
            if (ret != 0) {
                retCode = 81015
            }
        }
        // The descriptor is closed on every path that got past the fd check, whether the probe
        // passed or failed.
        if (fd > 0) {
            NetComm.closeFd(fd)
        }
        return retCode
    }

    /**
     * Returns true without checking when the game is not flagged for special-filter violation, has
     * no signature check, or has the check disabled. Otherwise the installed game's signature hash
     * must match one of the semicolon-separated hashes in signatureMd5, ignoring case; an empty
     * list matches nothing and gives false.
     */
    internal fun checkSignatureMd5(context: Context, gameInfo: AccGameInfo?): Boolean {
        if (!gameInfo!!.isSpecialFilterVialation || !gameInfo.hasSignatureCheck() || !gameInfo.isSignatureCheckEnable) {
            return true
        }
        val signatureMd5 = gameInfo.signatureMd5
        // Kotlin's split keeps trailing empty strings, so "ab;cd;;" gives [ab, cd, "", ""].
        val mds = signatureMd5.split(";".toRegex()).toTypedArray()
        var md5 = emptyArray<String>()
        // Drop trailing empty entries left by the separator
        md5 = if (mds.isNotEmpty()) {
            val lastContent = Arrays.asList(*mds).listIterator(mds.size)
            var finalList: List<String>? = null
            while (lastContent.hasPrevious()) {
                if (lastContent.previous().isNotEmpty()) {
                    // After previous() returns the last non-empty entry, nextIndex() is that
                    // entry's index, so +1 makes the bound inclusive. For [ab, cd, "", ""] the
                    // walk stops at index 1 and keeps [ab, cd]; if every entry is empty, finalList
                    // stays null and the list is empty.
                    finalList = Arrays.asList(*mds).subList(0, lastContent.nextIndex() + 1)
                    break
                }
            }
            finalList?.toTypedArray() ?: emptyArray()
        } else {
            emptyArray()
        }
        val accSignature = PackageUtils.getSignatureHash(context, gameInfo.packageName, true)
        var isFindAccSignatureMd5 = false
        for (md: String? in md5) {
            // Each pass overwrites the flag, so a true result survives only because of the break
            // on the first match.
            isFindAccSignatureMd5 = md.equals(accSignature, ignoreCase = true)
            if (isFindAccSignatureMd5) {
                break
            }
        }
        return isFindAccSignatureMd5
    }

    /**
     * Passes when there is nothing to check: the game is not flagged, or no packages are listed.
     * When it is flagged, each listed package that is installed must have a signature hash equal
     * to its configured one, ignoring case. Packages that are not installed are skipped, and the
     * first mismatch returns false. A null context or gameInfo also returns false.
     */
    internal fun checkSpecialFilter(context: Context?, gameInfo: AccGameInfo?): Boolean {
        if (context == null || gameInfo == null) {
            return false
        }
        val packages: MutableList<SpecialFilterPackage>? = gameInfo.specialFilterPackages
        if (gameInfo.isSpecialFilterVialation && packages != null && packages.isNotEmpty()) {
            for (pkg in packages) {
                val isInstalled = PackageUtils.isAnyPackageInstalled(context, pkg.packageName)
                if (isInstalled) {
                    val signatureMd5 = PackageUtils.getSignatureHash(context, pkg.packageName, false)
                    val isSign = signatureMd5.equals(pkg.signatureMd5, ignoreCase = true)
                    if (!isSign) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Operator precedence groups this as (API 23 and no write-settings permission) or ping 3 or
     * ping 1; for example, ping 1 returns true on any API level.
     */
    private fun needsWritePermission(ping: Int): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && !Settings.System.canWrite(TMGASDK.context)
                || ping == 3
                || ping == 1
    }

    /** Binds the socket fd to the cellular network of the secondary channel; 0 on success. */
    fun bindFd(fd: Int): Int {
        return NetworkBinder.getInstance().bindFd(fd)
    }

    /**
     * Delegates to NetworkBinder.getNetId, while getNetIdForType below delegates to
     * NetworkBinder.getNetIdByType, so the names are crossed relative to the binder's methods.
     */
    fun getNetIdByType(type: Int): Int {
        return NetworkBinder.getInstance().getNetId(type)
    }

    fun getNetIdForType(type: Int): Int {
        return NetworkBinder.getInstance().getNetIdByType(type)
    }

    /**
     * Translates a type to a small code; for example, 11 gives 3 and any type not listed gives 0.
     */
    fun mapDtType(type: Int): Int {
        return when (type) {
            5 -> 4
            6 -> 2
            11 -> 3
            14 -> 1
            else -> 0
        }
    }

    /**
     * Public way to set accMode, whose own setter is internal.
     */
    fun setAccModeValue(g: Int) {
        accMode = g
    }

    // Each network type maps to its own flag bit in the configured flags.
    private fun isAuxTunnelEnabled(flags: Int, ping: Int): Boolean {
        // Ping values outside 0 to 4 count as enabled. For example, ping 2 tests flag 4 here,
        // while isMainTunnelEnabled tests flag 16 for the same ping.
        return when (ping) {
            0 -> NetUtils2.isFlagSet(flags, 2)
            1, 2 -> NetUtils2.isFlagSet(flags, 4)
            3 -> NetUtils2.isFlagSet(flags, 32)
            4 -> NetUtils2.isFlagSet(flags, 64)
            else -> true
        }
    }

    /**
     * Same shape as isAuxTunnelEnabled but with a different flag per ping; values outside 0 to 4
     * also count as enabled.
     */
    private fun isMainTunnelEnabled(flags: Int, ping: Int): Boolean {
        return when (ping) {
            0 -> NetUtils2.isFlagSet(flags, 4)
            1 -> NetUtils2.isFlagSet(flags, 8)
            2 -> NetUtils2.isFlagSet(flags, 16)
            3, 4 -> NetUtils2.isFlagSet(flags, 4)
            else -> true
        }
    }

    /**
     * Both channel flags are cleared, then the main config is requested for the parsed app id. Its
     * preferredIndex is read as a status: 0 marks the main channel as usable, and 81015 aborts at
     * once with that code. Any other status still goes on to prepareMultipleChannel with the main
     * channel marked failed, so the secondary channel can carry the connection alone.
     */
    fun prepareAccelerate(appId: String, isSmartBind: Boolean, callback: PrepareCallback?): Int {
        isMainChannelSucc = false
        isViceChannelSucc = false
        val id = BasicUtils.parseAppId(appId)
        val mainConfig = AccConfigManager.requestAccConfig(id, 0)
        val mainConfigRet = mainConfig.preferredIndex
        Logger2.info("${TAG}getAccConf main END ret:$mainConfigRet")
        when (mainConfigRet) {
            0 -> {
                isMainChannelSucc = true
            }
            81015 -> return mainConfigRet
            else -> {
                isMainChannelSucc = false
            }
        }
        val prepareRet = prepareMultipleChannel(appId.toInt(), mainConfig, isSmartBind, callback)
        Logger2.info("${TAG}prepareRet：$prepareRet")
        return prepareRet
    }

    /**
     * Picks a proxy from each config, then merges the outcomes. If both channels failed it returns
     * 81005. If only one is usable, the other slot becomes a copy of it; if both are usable they
     * stay separate. The result must pass checkMutiSetId, else 81023. With a callback, both
     * configs are stored in AccConfigManager and the result of onSwitch is returned; without one,
     * nothing is stored and 81005 is returned.
     */
    private fun prepareMultipleChannel(appId: Int, mainConfig: ProxyConfig, isSmartBind: Boolean, callback: PrepareCallback?): Int {
        val ping = SpeedTestState.instance.ping
        var config = mainConfig
        val index = config.currentIndex
        val mainPickIndex = config.pickIndex(false, index)
        val mainProxyIp = config.selectProxyHost(mainPickIndex)
        val mainProxyPort = config.selectProxyPort(mainPickIndex)
        var viceProxyIp = "0.0.0.0"
        var vicePort = 0
        var mutisetId = config.mutiSetId
        // A main config that reported success is still marked failed here if its chosen proxy
        // fails the check.
        if (!ProxyChecker.checkProxy(mainProxyIp, mainProxyPort)) {
            isMainChannelSucc = false
        }
        var viceConfig = ProxyConfig()
        // Smart binding uses no second network: the secondary channel copies the main channel's
        // flag and config, so only the both-failed or both-usable outcomes can follow.
        if (isSmartBind) {
            isViceChannelSucc = isMainChannelSucc
            viceConfig = config.copy()
        } else {
            Logger2.info("${TAG}prepareMultipleChannel BEGIN")
            val ret = NetworkBinder.getInstance().prepareMultiChannel(TMGASDK.context, ping)
            Logger2.info("${TAG}prepareMultipleChannel END ret = $ret")
            if (ret != 0) {
                // When preparation fails and write permission may be needed, the binder's code is
                // subtracted from 80000, so ret 3 returns 79997. Otherwise the failure only marks
                // the secondary channel unusable.
                if (needsWritePermission(SpeedTestState.instance.ping)) {
                    return 80000 - ret
                } else {
                    isViceChannelSucc = false
                }
            } else {
                viceConfig = NetworkBinder.getInstance().getMultiConfig(appId, TMGASDK.context, false)
                val muiltConfigRet = viceConfig.preferredIndex
                if (muiltConfigRet != 0) {
                    Logger2.debug("${TAG}prepareConfig prepareMobileConfig ret = $muiltConfigRet")
                    // A secondary config reporting 81016 aborts with that code only when ping is 3
                    // or 1; otherwise it is treated as an ordinary secondary failure.
                    if (viceConfig.preferredIndex == 81016) {
                        val brand = Build.BRAND
                        val isContainsOppo = Build.BRAND.contains("OPPO")
                        Logger2.info("${TAG}MOBILE_UNAVAILABLE brand:$brand,isContains:$isContainsOppo")
                        if (SpeedTestState.instance.ping == 3 || SpeedTestState.instance.ping == 1) {
                            Logger2.info("${TAG}MOBILE_UNAVAILABLE")
                            return viceConfig.preferredIndex
                        }
                    }
                    isViceChannelSucc = false
                } else {
                    val muiltViceIndex = viceConfig.pickIndex(false, viceConfig.currentIndex)
                    viceProxyIp = viceConfig.selectProxyHost(muiltViceIndex)
                    vicePort = viceConfig.selectProxyPort(muiltViceIndex)
                    isViceChannelSucc = ProxyChecker.checkProxy(viceProxyIp, vicePort)
                }
            }
        }
        Logger2.info("${TAG} isMainChannelProxySucc:$isMainChannelSucc,isViceChannelProxySucc:$isViceChannelSucc")
        if(!isMainChannelSucc&&!isViceChannelSucc){
            Logger2.info("${TAG} 通路情况：主通道失败，辅通道失败")
            return 81005
        }
        if(!isMainChannelSucc&&isViceChannelSucc){
            Logger2.info("${TAG} 通路情况：主通道失败，辅通道成功")
            // The main channel failed and the secondary worked, so the secondary config becomes
            // the primary one, and its mutiSetId is the one checked below.
            config = viceConfig.copy()
            mutisetId = config.mutiSetId
        }else if(isMainChannelSucc&&!isViceChannelSucc){
            Logger2.info("${TAG} 通路情况：主通道成功，辅通道失败")
            viceConfig = config.copy()
        }
        if (!ProxyChecker.checkMutiSetId(mutisetId)) {
            return 81023
        }
        Logger2.info("${TAG} mc_prepare mainProxyIp:$mainProxyIp,viceProxyIp:$viceProxyIp,mainProxyPort:$mainProxyPort,viceProxyPort:$vicePort,mutisetId:$mutisetId}")
        var callbackRet = 81005
        if (callback != null) {
            AccConfigManager.setAccConfig(config)
            AccConfigManager.setCachedConfig(viceConfig)
            callbackRet = callback.onSwitch(config, viceConfig)
        }
        return callbackRet
    }

    /**
     * Like prepareNetwork, but the primary network is prepared only when isFirst is true and it is
     * not already prepared. It then returns the multi-channel config whatever its preferredIndex,
     * so callers must check that status themselves. Null means reflection is not ready or
     * preparation failed.
     */
    fun get4GConfig(appId: Int, isFirst: Boolean): ProxyConfig? {
        val prepareReflectionSuccess = NetworkBinder.getInstance().isReflectionReady()
        Logger2.debug("${TAG}get4GSetId prepareReflectionSuccess:$prepareReflectionSuccess")
        if (!prepareReflectionSuccess) return null
        Logger2.debug("${TAG}get4GSetId sPrepareNetworkStatus:${NetworkBinder.prepareNetworkStatus}")
        if (!NetworkBinder.prepareNetworkStatus && isFirst) {
            SpeedTestState.instance.speedTestDone = false
            val netid = NetworkBinder.getInstance().preparePrimaryNetwork(TMGASDK.context, SpeedTestState.instance.ping)
            val prepareNetworkSuccess = NetworkBinder.getInstance().isNetworkReady(TMGASDK.context, netid)
            Logger2.debug("${TAG}get4GSetId prepareNetworkSuccess:$prepareNetworkSuccess")
            if (!prepareNetworkSuccess) {
                NetworkBinder.prepareNetworkStatus = false
                return null
            } else {
                NetworkBinder.prepareNetworkStatus = true
            }
        }
        val mobileConfig = NetworkBinder.getInstance().getMultiConfig(appId, TMGASDK.context, false)
        val ret = mobileConfig.preferredIndex
        Logger2.debug("${TAG}get4GSetId ret:$ret")
        return mobileConfig
    }

    fun getAccConfig(appId: Int, clientIp: String?): ProxyConfig {
        // clientIp must be non-null; the !! throws otherwise.
        return AccConfigManager.requestAccConfigForIp(appId, 0, clientIp!!)
    }

    /**
     * Same probe as checkNetworkAvailable, two lookups and two connects, but the name is resolved
     * on the given netId and the caller's fd is used and left open. Returns 81016 when resolution
     * or connection fails and 0 otherwise.
     */
    fun checkMobileAvailable(tcpfd: Int, netId: Int): Int {
        var checkAvailableIpTimes = 2
        var baiduIp = ""
        while (baiduIp.isEmpty() && checkAvailableIpTimes > 0) {
            checkAvailableIpTimes--
            baiduIp = IpUtils.getNetDomainFirstIp(CHECK_AVAILABLE_URL, netId)
            Logger2.info("${TAG}mobileIsAvailableCheck baiduIp:$baiduIp,netid:${netId},tcpFd:$tcpfd")
        }
        if (baiduIp.isEmpty()) {
            return 81016
        }
        if (!IpUtils.isValidIp(baiduIp)) {
            return 0
        }
        var conncetIpTimes = 2
        var ret = -1
        while (ret != 0 && conncetIpTimes > 0) {
            conncetIpTimes--
            ret = NetComm.doTcpConnect(baiduIp, TCP_PORT, tcpfd, 3000)
            Logger2.info("${TAG}mobileIsAvailableCheck ret:$ret,tcpFd:$tcpfd")
        }
        if (ret != 0) {
            return 81016
        }
        return 0
    }

    fun updateMainTunnelEnable(context: Context, curDtType: Int) {
        // curDtType is read as a flags value; for example, with ping 1 the main tunnel is enabled
        // only if flag 8 is set in it.
        val isMainTunnelEnable = isMainTunnelEnabled(curDtType, SpeedTestState.instance.ping)
        Logger2.debug("${TAG} updateMainTunnelEnable curDtType：$curDtType,isMainTunnelEnable:$isMainTunnelEnable,isAuxTunnelEnable:${isAuxTunnelEnabled(curDtType, SpeedTestState.instance.ping)}")
        VpnComm.setMainTunnelEnable(isMainTunnelEnable)
    }

    /**
     * Throws IllegalStateException unless given an Activity. isAcc is set to true before VPN
     * permission is requested, so it stays true while the permission result is pending; a null
     * gameInfo clears it instead.
     */
    internal fun startVpnForActivity(context: Context?, gameInfo: AccGameInfo?) {
        if (context !is Activity) {
            throw IllegalStateException("AccelerateManager:::context illegal")
        }
        if (gameInfo == null) {
            isAcc = false
            return
        }
        isAcc = true
        VpnController.requestPermission(context, VpnPermissionCallback(context))
    }

    private fun stopVpn(context: Context?) {
        Logger2.info("stopVpn")
        if (context == null) {
            throw IllegalStateException("AccelerateManager:::context illegal")
        }
        // The app id is copied into AccProxyState before gameInfo is cleared; swapping these steps
        // would store an empty id.
        SpeedTestState.instance.endTime = System.currentTimeMillis()
        AccProxyState.appId = gameInfo?.appId ?: ""
        isAcc = false
        accMode = -1
        gameInfo = null
        isMainChannelSucc = false
        isViceChannelSucc = false
        isStartAllowed = true
        SpeedTestState.instance.resetSpeedState()
        NetworkChangeManager.stopObserverNetworkChange()
        Logger2.info("stopVpnService")
        // The stop is signalled by a broadcast whose action is the host package name followed by
        // .STOPVPN.
        context.sendBroadcast(Intent(context.packageName + ".STOPVPN"))
        Log.appenderFlushSync(false)
        PvpDataGameUser.clearPvpId()
        GameStatusHelper.resetAll()
    }

    fun startAcc(context: Context?, appId: String?, needX: Boolean) {
        Logger2.info("startAcc isAcc:$isAcc, appId:$appId")
        // isAcc is set right after this guard, so a second call during the asynchronous fetch
        // returns without doing anything.
        if (isAcc) return
        isAcc = true
        isStartAllowed = true
        SpeedTestState.instance.endTime = System.currentTimeMillis()
        // Each rejected input resets isAcc and isStartAllowed and reports its own code: 81040 for
        // a missing or non-Activity context, 81036 for an empty appId, and 81035 when the network
        // type is not usable.
        if (context == null || context !is Activity) {
            isAcc = false
            isStartAllowed = true
            SpeedTestState.instance.notifyFailed(81040)
            return
        }
        if (TextUtils.isEmpty(appId)) {
            isAcc = false
            isStartAllowed = true
            SpeedTestState.instance.notifyFailed(81036)
            return
        }
        val ping = NetUtils2.getNetworkType(context)
        if (!NetUtils2.isNetAvailable(ping)) {
            isAcc = false
            isStartAllowed = true
            SpeedTestState.instance.notifyFailed(81035)
            return
        }
        // The timer is created only after all checks pass, just before the fetch; its
        // AccStartCallback gets the network type as netType.
        SpeedTestState.instance.createTimer()
        AccGameInfoFetcher.fetchGameInfo(appId, needX, AccStartCallback(ping, context))
    }

    fun stopAcc(context: Context?) {
        Logger2.info("stopAcc isAcc:$isAcc")
        // Does nothing unless a start is running or done; the speed test tag is set before stopVpn
        // resets the rest of the state.
        if (!isAcc) return
        SpeedTestState.instance.speedTestTag = "1"
        stopVpn(context)
    }
}
