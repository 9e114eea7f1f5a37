/*
 * Picks proxy addresses from the acceleration configs held by AccelerateManager and pushes them
 * into the VPN layer through VpnComm, either as one address for both channels or as a main/vice
 * pair. updateProxy, and check and checkIp, which delegate to it, run doUpdateProxy. That method
 * stops unless acceleration is on, game info is set and the game is neither oversea nor global. It
 * then fetches the main config, reports it through IpCallback, records the speed-test address and
 * branches by network type, acceleration mode and dual-channel device support. getProxyEntity
 * merges a main and a vice config into one ProxyEntity, and reloadCurrentProxy re-sends the
 * address the VPN layer already reports. Shared state lives in AccelerateManager's channel-success
 * flags and in SpeedTestState.
 */
package com.tencent.mna.tmgasdk.core.proxy

import com.tencent.mna.tmgasdk.core.config.AccConfigManager
import com.tencent.mna.tmgasdk.core.config.CloudRequestHelper
import com.tencent.mna.tmgasdk.core.config.ProxyConfig
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager
import com.tencent.mna.tmgasdk.core.manager.NetworkStateCodes
import com.tencent.mna.tmgasdk.core.manager.SpeedTestState
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils
import com.tencent.mna.tmgasdk.core.utils.network.DeviceInfoManager
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils
import com.tencent.mnavpncomm.wrapper.VpnComm
import org.json.JSONObject

/**
 * 更新代理ip
 */
object ProxyChecker {
    private const val TAG = "ProxyUpdateHelper:::"

    /**
     * Result of VpnComm.updateOneProxyIp that makes the caller fall back to a full two-channel
     * update. The vice-only path replays the current address via reloadCurrentProxy, while the
     * main-only paths resend the chosen address to both channels with mcUpdateProxyIp.
     */
    const val RELOAD_ERRNO = 6000

    fun isValidProxy(proxyIp: String, port: Int): Boolean {
        return IpUtils.isValidIp(proxyIp) && port > 0
    }

    /**
     * Public entry that always runs the update with isGameStart false, so the dual-success
     * shortcut and the flag updates tied to game start are not taken on this path.
     */
    fun updateProxy(
        isMobileNet: Boolean,
        gameIp: String,
        callback: IpCallback?
    ) {
        doUpdateProxy(isMobileNet, gameIp, false, callback)
    }

    private fun doUpdateProxy(
        isMobileNet: Boolean,
        gameIp: String,
        isGameStart: Boolean,
        callback: IpCallback?
    ) {
        // Both conditions are needed because every later read of gameInfo uses !!, which would
        // throw if it were null.
        if (!AccelerateManager.isAcc || AccelerateManager.gameInfo == null) {
            Logger2.info("$TAG  updateProxy isNotAcc or currentAccAppInfo == null")
            return
        }
        Logger2.info(
            TAG + " " + " updateProxy isMainChannelProxySucc:" + AccelerateManager.isMainChannelSucc +
                    ",isViceChannelProxySucc:" + AccelerateManager.isViceChannelSucc + ",isMobileNet:" + isMobileNet
        )
        var isNeedUpdateProxy = true
        if (isGameStart) {
            // Because && binds tighter than ||, the skip applies when both channels already
            // succeeded or when on mobile network; e.g. main true, vice false and mobile false
            // still leads to an update.
            if (AccelerateManager.isMainChannelSucc && AccelerateManager.isViceChannelSucc || isMobileNet) {
                isNeedUpdateProxy = false
            }
        }
        if (!isNeedUpdateProxy) {
            Logger2.info("$TAG  updateProxy gameStart dualChannelProxySucc noneed updateProxy")
            return
        }

        val appId: String = AccelerateManager.gameInfo!!.appId
        val accType = AccelerateManager.accMode
        val isOversea: Boolean = AccelerateManager.gameInfo!!.isOversea()
        val countryRegion: String = AccelerateManager.gameInfo!!.countryRegion
        val isGlobalApp: Boolean = AccelerateManager.gameInfo!!.isGlobalApp
        Logger2.info(
            "$TAG updateProxy accType:$accType,isOversea:$isOversea,countryRegion:$countryRegion,isGlobalapp:$isGlobalApp"
        )

        // Oversea and global apps stop here, so the oversea and global branches of getProxyEntity
        // are reached only through its public callers, not from this method.
        if (isOversea || isGlobalApp) {
            Logger2.info("$TAG updateProxy isOversea or isGlobalApp noneed updateProxy")
            return
        }

        if (isMobileNet) { // 根据传入的参数判断是否更新4G代理ip
            // On mobile network the update only proceeds when NetworkStateCodes reports that the
            // acceleration mode includes cellular.
            if(!NetworkStateCodes.containsMobile(accType)){//accType不含有蜂窝
                Logger2.info("$TAG  updateProxy isMobileNet but accType not releated mobile")
                return
            }
            // appId.toInt() throws NumberFormatException for a non-numeric appId, and nothing in
            // this method catches it.
            var mainConfig = AccelerateManager.getAccConfig(appId.toInt(), gameIp)
            Logger2.info("$TAG  updateProxy isMobileNet retConfig:" + mainConfig)
            // A preferredIndex of 0 is the case this code treats as a usable config; any other
            // value skips the callback and every VpnComm call on this path.
            if (mainConfig.preferredIndex == 0) {
                // The callback fires before any VPN update, so it receives the config even when
                // the later proxy push is skipped.
                callback?.onResult(mainConfig)
                SpeedTestState.localIp = mainConfig.speedIp
                SpeedTestState.delay = mainConfig.proxyPort
                VpnComm.setSpeedIp(mainConfig.speedIp, mainConfig.proxyPort)

                setSpecialProxyGroup(mainConfig)

                // The same config is passed as main and vice, so both channel addresses are
                // derived from one config.
                val proxyEntity = getProxyEntity(mainConfig, mainConfig, true)
                Logger2.info("$TAG  updateProxy isMobileNet proxyEntity:$proxyEntity")
                var errno = 0
                if (proxyEntity != null) {
                    // Both channel addresses must pass isValidProxy; otherwise errno stays 0 and
                    // nothing reaches VpnComm, and only the log line records it.
                    if (isValidProxy(proxyEntity.proxyIpMainChannel, proxyEntity.proxyPortMainChannel) &&
                        isValidProxy(proxyEntity.proxyIpViceChannel, proxyEntity.proxyPortViceChannel)
                    ) {
                        errno = VpnComm.mcUpdateProxyIp(
                            proxyEntity.proxyIpMainChannel,
                            proxyEntity.proxyPortMainChannel,
                            proxyEntity.proxyIpViceChannel,
                            proxyEntity.proxyPortViceChannel,
                            proxyEntity.mutiSetId
                        )
                    }
                    Logger2.info("$TAG  updateProxy isMobileNet errno:$errno")
                }
            }
        } else {
            // Unlike the mobile branch, there is no accType check before this lookup; the callback
            // and speed-test setup below mirror the mobile branch.
            var mainConfig = AccelerateManager.getAccConfig(appId.toInt(), gameIp)
            if (mainConfig.preferredIndex == 0) {
                callback?.onResult(mainConfig)
                SpeedTestState.localIp = mainConfig.speedIp
                SpeedTestState.delay = mainConfig.proxyPort
                VpnComm.setSpeedIp(mainConfig.speedIp, mainConfig.proxyPort)

                setSpecialProxyGroup(mainConfig)
            }
            /******* 以下为分流逻辑，更新主副通道代理 ************/
            val isDeviceCheck = (accType == 1 || accType == 2) &&  //判断是否需要检查设备型号
                    DeviceInfoManager.getInstance().isSupportDualChannel()
            if (isDeviceCheck) { // 加速模式为双通道且满足4G分流的机型
                // The vice config comes from get4GConfig and can be null; each branch below checks
                // it before use.
                var viceChannelConfig = AccelerateManager.get4GConfig(appId.toInt(), true)
                if (mainConfig.preferredIndex == 0 && viceChannelConfig != null && viceChannelConfig.preferredIndex == 0) { //主副通道配置都有效时同时更新
                    var proxyEntity: ProxyEntity? = null
                    // These flags are what the game-start check near the top reads, so setting
                    // them makes a later game-start call skip the update.
                    if (isGameStart) { //游戏启动成功更新代理后两个通道都标识为已更新
                        AccelerateManager.isMainChannelSucc = true
                        AccelerateManager.isViceChannelSucc = true
                    }
                    proxyEntity = getProxyEntity(mainConfig, viceChannelConfig, false)
                    Logger2.info("$TAG  isNeedUpdateViceChannelProxy true proxyEntity:$proxyEntity")
                    var errno = 0
                    if (proxyEntity != null) {
                        if (isValidProxy(proxyEntity.proxyIpMainChannel, proxyEntity.proxyPortMainChannel) &&
                            isValidProxy(proxyEntity.proxyIpViceChannel, proxyEntity.proxyPortViceChannel)
                        ) {
                            errno = VpnComm.mcUpdateProxyIp(
                                proxyEntity.proxyIpMainChannel,
                                proxyEntity.proxyPortMainChannel,
                                proxyEntity.proxyIpViceChannel,
                                proxyEntity.proxyPortViceChannel,
                                proxyEntity.mutiSetId
                            )
                        }
                        Logger2.info("$TAG  errno:$errno")
                    }
                } else if (viceChannelConfig != null && viceChannelConfig.preferredIndex == 0) { // 仅修改副通道代理IP，主通道失败了
                    if (isGameStart) { //游戏启动成功更新副通道代理
                        AccelerateManager.isViceChannelSucc = true
                    }
                    // The same picked index selects both host and port, so the pair always comes
                    // from one slot of the vice config.
                    val ipIndex: Int = viceChannelConfig.pickIndex(false, viceChannelConfig.currentIndex)
                    val proxyIp: String = viceChannelConfig.selectProxyHost(ipIndex)
                    val proxyPort: Int = viceChannelConfig.selectProxyPort(ipIndex)
                    Logger2.info("$TAG  isNeedUpdateViceChannelProxy true proxyIp:$proxyIp,proxyPort:$proxyPort")
                    var errno = 0
                    if (isValidProxy(
                            proxyIp,
                            proxyPort
                        )
                    ) {
                        // Only the vice channel is updated here; -1 and false are passed where the
                        // main-only paths pass the config's mutiSetId and true.
                        errno = VpnComm.updateOneProxyIp(
                            proxyIp,
                            proxyPort,
                            -1,
                            false
                        )
                    }

                    // A RELOAD_ERRNO result triggers reloadCurrentProxy, which re-sends the set id
                    // and address that VpnComm already reports to both channels.
                    if (errno == RELOAD_ERRNO) {
                        reloadCurrentProxy()
                    }

                } else if (mainConfig.preferredIndex == 0) { // 主代理配置合法，但是副代理配置非法，此分支只更新主通道
                    if (isGameStart) { //游戏启动成功更新主通道代理
                        AccelerateManager.isMainChannelSucc = true
                    }

                    // When mutiSetId is 3 and the tCloud address is valid, that address goes to
                    // both channels and the method returns, so no pickIndex lookup or errno check
                    // follows. An invalid tCloud address falls through to the indexed host.
                    if (mainConfig.mutiSetId == 3) {
                        var proxyIp = mainConfig.tCloudProxyIp
                        if (isValidProxy(proxyIp, mainConfig.tCloudProxyPort)) {
                            VpnComm.mcUpdateProxyIp(mainConfig.tCloudProxyIp,
                                mainConfig.tCloudProxyPort, mainConfig.tCloudProxyIp,
                                mainConfig.tCloudProxyPort, mainConfig.mutiSetId)

                            return
                        }
                    }
                    val ipIndex: Int = mainConfig.pickIndex(false, mainConfig.currentIndex)
                    val proxyIp: String = mainConfig.selectProxyHost(ipIndex)
                    val proxyPort: Int = mainConfig.selectProxyPort(ipIndex)
                    val mutisetId = mainConfig.mutiSetId
                    Logger2.info("$TAG  isNeedUpdateViceChannelProxy false proxyIp:$proxyIp,proxyPort:$proxyPort,mutisetId:$mutisetId")
                    var errno = 0
                    if (isValidProxy(
                            proxyIp,
                            proxyPort
                        )
                    ) {
                        errno = VpnComm.updateOneProxyIp(
                            proxyIp,
                            proxyPort,
                            mutisetId,
                            true
                        )
                    }

                    // On RELOAD_ERRNO the single address is resent as both main and vice through
                    // mcUpdateProxyIp, whose result is not checked.
                    if (errno == RELOAD_ERRNO) {
                        VpnComm.mcUpdateProxyIp(
                            proxyIp,
                            proxyPort,
                            proxyIp,
                            proxyPort,
                            mutisetId
                        )
                    }
                }
            } else {
                // 非双通道，不区分主副通道
                if (mainConfig.preferredIndex == 0) {
                    // Without dual-channel support one address serves both channels, so a
                    // game-start update marks both as succeeded.
                    if (isGameStart) {
                        AccelerateManager.isMainChannelSucc = true
                        AccelerateManager.isViceChannelSucc = true
                    }

                    // Same tCloud shortcut as in the dual-channel main-only branch: if the address
                    // is valid, both channels get it and the method returns early.
                    if (mainConfig.mutiSetId == 3) {
                        var proxyIp = mainConfig.tCloudProxyIp
                        if (isValidProxy(proxyIp, mainConfig.tCloudProxyPort)) {
                            VpnComm.mcUpdateProxyIp(mainConfig.tCloudProxyIp,
                                mainConfig.tCloudProxyPort, mainConfig.tCloudProxyIp,
                                mainConfig.tCloudProxyPort, mainConfig.mutiSetId)
                            return
                        }
                    }
                    val ipIndex: Int = mainConfig.pickIndex(false, mainConfig.currentIndex)
                    val proxyIp: String = mainConfig.selectProxyHost(ipIndex)
                    val proxyPort: Int = mainConfig.selectProxyPort(ipIndex)
                    val mutisetId = mainConfig.mutiSetId
                    Logger2.info("$TAG  isNeedUpdateViceChannelProxy false proxyIp:$proxyIp,proxyPort:$proxyPort,mutisetId:$mutisetId")
                    var errno = 0
                    if (isValidProxy(
                            proxyIp,
                            proxyPort
                        )
                    ) {
                        errno = VpnComm.updateOneProxyIp(
                            proxyIp,
                            proxyPort,
                            mutisetId,
                            true
                        )
                    }

                    // Same fallback as the main-only branch: the chosen address is resent to both
                    // channels with the same set id.
                    if (errno == RELOAD_ERRNO) {
                        VpnComm.mcUpdateProxyIp(
                            proxyIp,
                            proxyPort,
                            proxyIp,
                            proxyPort,
                            mutisetId
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds a ProxyEntity from two configs by checking sources in a fixed order: the oversea
     * country config, then the global hosts, then the tCloud addresses when mainConfig.mutiSetId
     * is 3, and finally the indexed hosts. It returns null only when acceleration is off or game
     * info is missing.
     */
    fun getProxyEntity(mainConfig: ProxyConfig,
                    subConfig: ProxyConfig,
                    isMobileNet: Boolean) : ProxyEntity? {
        if (!AccelerateManager.isAcc || AccelerateManager.gameInfo == null) {
            Logger2.info("$TAG  getProxyEntity isNotAcc or currentAccAppInfo == null")
            return null
        }
        val accType = AccelerateManager.accMode
        val isOversea: Boolean = AccelerateManager.gameInfo!!.isOversea()
        val countryRegion: String = AccelerateManager.gameInfo!!.countryRegion
        val isGlobalApp: Boolean = AccelerateManager.gameInfo!!.isGlobalApp
        val isCap = mainConfig.mutiSetId == 3
        Logger2.info("$TAG getProxyEntity accType:$accType,isOversea:$isOversea,countryRegion:$countryRegion,isGlobalapp:$isGlobalApp,isCap:$isCap")

        var entity = ProxyEntity()
        if (isOversea) {
            var mainProxyIp = ""
            var mainProxyPort = 0
            var viceProxyIp = ""
            var viceProxyPort = 0
            // 解析失败时保留已解析出的值，其余使用默认配置
            try {

                val mainOverseaAccongfig: JSONObject = JSONObject(mainConfig.overseaAccCfg)
                val viceOverseaAccongfig: JSONObject = JSONObject(subConfig.overseaAccCfg)

                val mainForeignCountryCfg =
                    mainOverseaAccongfig.optString(countryRegion, "")
                val viceForeignCountryCfg =
                    viceOverseaAccongfig.optString(countryRegion, "")

                // A missing region yields "", and JSONObject("") throws. Since the main channel is
                // parsed before the vice channel, an exception here also leaves the vice host and
                // port at their empty defaults.
                val mainProxyFullIp =
                    JSONObject(mainForeignCountryCfg).optString("overseaProxyIP", "")

                val viceProxyFullIp =
                    JSONObject(viceForeignCountryCfg).optString("overseaProxyIP", "")
                mainProxyIp = BasicUtils.getSafeValue(mainProxyFullIp.split(":").toTypedArray(), 0, "")
                mainProxyPort = BasicUtils.toInt(
                    BasicUtils.getSafeValue(
                        mainProxyFullIp.split(":").toTypedArray(),
                        1,
                        ""
                    ), 0
                )
                viceProxyIp = BasicUtils.getSafeValue(viceProxyFullIp.split(":").toTypedArray(), 0, "")
                viceProxyPort = BasicUtils.toInt(
                    BasicUtils.getSafeValue(
                        viceProxyFullIp.split(":").toTypedArray(),
                        1,
                        ""
                    ), 0
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Each channel is checked on its own: if its parsed pair fails isValidProxy, both host
            // and port come from that config's overseaProxyHost and overseaProxyPort, never a
            // parsed host with a default port.
            entity.setProxyIpMainChannel(
                if(isValidProxy(mainProxyIp, mainProxyPort)) mainProxyIp else mainConfig.overseaProxyHost
            )
            entity.setProxyPortMainChannel(
                if (!isValidProxy(mainProxyIp, mainProxyPort)) mainConfig.overseaProxyPort else mainProxyPort)
            entity.setProxyIpViceChannel(
                if(isValidProxy(viceProxyIp, viceProxyPort)) viceProxyIp else subConfig.overseaProxyHost
            )
            entity.setProxyPortViceChannel(
                if (!isValidProxy(viceProxyIp, viceProxyPort)) subConfig.overseaProxyPort else viceProxyPort)
            // The set id comes from the main config in every branch except the global one, which
            // uses globalSetId.
            entity.setMutiSetId(mainConfig.mutiSetId)
        } else if (isGlobalApp) {
            entity.setProxyIpMainChannel(mainConfig.globalProxyHost)
            entity.setProxyPortMainChannel(mainConfig.globalProxyPort)
            entity.setProxyIpViceChannel(subConfig.globalProxyHost)
            entity.setProxyPortViceChannel(subConfig.globalProxyPort)
            entity.setMutiSetId(mainConfig.globalSetId)
        } else  if (isCap) {
            // isCap only looks at mainConfig, so the vice tCloud address is taken from subConfig
            // whatever subConfig's own mutiSetId is.
            entity.setProxyIpMainChannel(mainConfig.tCloudProxyIp)
            entity.setProxyPortMainChannel(mainConfig.tCloudProxyPort)
            entity.setProxyIpViceChannel(subConfig.tCloudProxyIp)
            entity.setProxyPortViceChannel(subConfig.tCloudProxyPort)
            entity.setMutiSetId(mainConfig.mutiSetId)
        } else {
            val mainIpIndex = mainConfig.pickIndex(false, mainConfig.currentIndex)
            val viceIpIndex = subConfig.pickIndex(false, subConfig.currentIndex)
            entity.setProxyIpMainChannel(mainConfig.selectProxyHost(mainIpIndex))
            entity.setProxyPortMainChannel(mainConfig.selectProxyPort(mainIpIndex))
            entity.setProxyIpViceChannel(subConfig.selectProxyHost(viceIpIndex))
            entity.setProxyPortViceChannel(subConfig.selectProxyPort(viceIpIndex))
            entity.setMutiSetId(mainConfig.mutiSetId)
        }
        return entity
    }

    /**
     * Pushes the config's getGameProxyH52 value to VpnComm only when the config is usable and
     * CloudRequestHelper accepts the value; the preferredIndex check is repeated here so that
     * direct callers get the same guard.
     */
    fun setSpecialProxyGroup(retConfig: ProxyConfig) {
        if (retConfig.preferredIndex == 0 && CloudRequestHelper.isValidValue(retConfig.getGameProxyH52())) {
            VpnComm.setSpecialProxyGroup(retConfig.getGameProxyH52())
        }
    }

    // 用当前的多集合ID和主代理IP重新设置代理
    fun reloadCurrentProxy() {
        val proxyInfo: String = VpnComm.getMutiSetIdAndProxyIp()
        val setIdAndIp = proxyInfo.split(",").toTypedArray()
        if (setIdAndIp.size >= 2) {
            val setId = BasicUtils.toInt(setIdAndIp[0])
            val ipAndPort = setIdAndIp[1].split(":").toTypedArray()
            val proxyIpMain: String = BasicUtils.getSafeValue(ipAndPort, 0, "")
            val port: Int = BasicUtils.toInt(BasicUtils.getSafeValue(setIdAndIp[1].split(":").toTypedArray(), 1, ""))
            if (isValidProxy(proxyIpMain, port)) {
                VpnComm.mcUpdateProxyIp(proxyIpMain, port, proxyIpMain, port, setId)
            }
        }
    }

    /**
     * Accepts exactly the set ids 0 to 3; checkMutiSetId delegates here.
     */
    fun isValidType(value: Int): Boolean {
        return value == 0 ||
                1 == value ||
                2 == value ||
                3 == value
    }

    /**
     * check and checkIp behave exactly like updateProxy, including its early exits and its
     * callback.
     */
    fun check(isMobileNet: Boolean, gameIp: String, callback: IpCallback?) {
        updateProxy(isMobileNet, gameIp, callback)
    }

    fun checkIp(isMobileNet: Boolean, gameIp: String, callback: IpCallback?) {
        updateProxy(isMobileNet, gameIp, callback)
    }

    fun checkProxy(proxyIp: String, port: Int): Boolean {
        return isValidProxy(proxyIp, port)
    }

    /**
     * Thin wrapper over getProxyEntity, with the same null result and source order.
     */
    fun checkProxy(mainConfig: ProxyConfig, subConfig: ProxyConfig, isMobileNet: Boolean): ProxyEntity? {
        return getProxyEntity(mainConfig, subConfig, isMobileNet)
    }

    /**
     * Stores the config in AccConfigManager; reset clears the same slot by storing null.
     */
    fun cacheConfig(config: ProxyConfig?) {
        AccConfigManager.setCachedConfig(config)
    }

    /** Drops the cached configuration, so the next update starts from a fresh request. */
    fun reset() {
        AccConfigManager.setCachedConfig(null)
    }

    fun checkMutiSetId(mutiSetId: Int): Boolean {
        return isValidType(mutiSetId)
    }

    /**
     * Receives the main config whenever doUpdateProxy finds it usable (preferredIndex 0), on both
     * the mobile and the non-mobile path, before any proxy is pushed.
     */
    interface IpCallback {
        fun onResult(config: ProxyConfig)
    }
}
