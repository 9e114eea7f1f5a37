/*
 * Runs one network diagnosis at a time, in either a UI mode or an acc mode that is fixed by init.
 * init stores the message transceiver and destination path. In UI mode it also binds the socket,
 * starts the network monitor and the local native connector. In both modes it registers for ping
 * callbacks and EventBus events. Each start method builds a list of PingHostInfo entries for
 * channel 0 and/or channel 1, then creates a long or short DiagnoseTask and starts it. Ping
 * results are forwarded to that task until a DiagnoseFinishEvent releases it and clears the busy
 * flag. unInit undoes what init set up.
 */
package com.tencent.xriversdk.core.network.diagnoser

import com.tencent.xriversdk.accinterface.manager.AccManager
import com.tencent.xriversdk.core.nativehelper.Cpp2JavaHandler
import com.tencent.xriversdk.core.nativehelper.Java2CppHandler
import com.tencent.xriversdk.core.network.NetworkMonitor
import com.tencent.xriversdk.data.AccPingNode
import com.tencent.xriversdk.events.DiagnoseFinishEvent
import com.tencent.xriversdk.utils.AccLogger
import com.tencent.xriversdk.utils.CallbackManager
import com.tencent.xriversdk.utils.LogUtils
import com.tencent.xriversdk.utils.NetworkTypeHelper
import com.tencent.xriversdk.utils.PingHost
import com.tencent.xriversdk.utils.PingResult
import com.tencent.xriversdk.utils.PingResultListener
import com.tencent.xriversdk.utils.transceiver.MessageTransceiver
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Both native handlers are resolved from Koin when the object is constructed, so Koin must be
 * started before this class is created.
 */
class NetworkDiagnose : PingResultListener, KoinComponent {

    /**
     * Set only by init; startDiagnoseUI runs only when it is true and startDiagnoseAcc only when
     * it is false.
     */
    private var _fromUI = false
    private var _diagnoseObj: DiagnoseTask? = null
    /**
     * Volatile because a run is started on the caller's thread but cleared in onDiagnoseFinish on
     * an EventBus background thread.
     */
    @Volatile
    private var _isDiagnosing = false

    private val _java2CppHandler: Java2CppHandler = get()

    private val _cpp2JavaHandler: Cpp2JavaHandler = get()

    private var _msgTransceiver: MessageTransceiver? = null
    private var _destMsgPath = ""
    /**
     * Resolved on first use, which happens only in UI-mode init.
     */
    private val networkMonitor: NetworkMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<NetworkMonitor>()
    }

    companion object {
        const val TAG = "NetworkDiagnose"
    }

    /**
     * Returns false only when binding the socket fails; in that case the ping listener and the
     * EventBus subscription are not registered. Must be called before either start method, because
     * the tasks receive _msgTransceiver and _destMsgPath.
     */
    fun init(msgTransceiver: MessageTransceiver, destMsgPath: String, fromUI: Boolean): Boolean {
        AccLogger.info(TAG, "init")
        _msgTransceiver = msgTransceiver
        _destMsgPath = destMsgPath
        _fromUI = fromUI
        if (fromUI) {
            _cpp2JavaHandler.initJniEnv()
            // A socket that is already bound is reused, and startListen is called only after a
            // fresh bind.
            if (!_msgTransceiver!!.isBound()) {
                val bindResult = msgTransceiver.bindSocket()
                if (!bindResult) {
                    LogUtils.error(TAG, "init, MsgTransceiver bindSoket fail")
                    return false
                }
                AccLogger.info(TAG, "init, MsgTransceiver bindSoket success")
                msgTransceiver.startListen()
            }
            networkMonitor.startMonitor()
            // The final argument 0 matches the stopLocalConnector(0) call in unInit.
            _java2CppHandler.startLocalConnectorWithNoServer(_destMsgPath, _msgTransceiver!!.getLocalPath(), 0)
        }
        // Key 6 is the same key that unInit removes; callbacks arrive in onPingServersResult.
        CallbackManager.addListener(6, this)

        // EventBus throws if the same subscriber is registered twice, so a repeated init must skip
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        return true
    }

    /**
     * When fromUI is true this dereferences _msgTransceiver with !!, so init must have run first.
     * The current task is released here.
     */
    fun unInit() {
        AccLogger.info(TAG, "unInit")
        // Releases any running task so the next start begins from a cleared state.
        _diagnoseObj?.release()
        _diagnoseObj = null
        _isDiagnosing = false
        CallbackManager.removeListener(6, this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (_fromUI) {
            if (_msgTransceiver!!.isBound()) {
                _msgTransceiver!!.unbindSocket()
            }
            _java2CppHandler.stopLocalConnector(0)
        }
    }

    /**
     * ASYNC delivers the event on an EventBus pool thread. Any finish event ends the current run
     * whatever the value of finish is.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onDiagnoseFinish(finishEvent: DiagnoseFinishEvent) {
        LogUtils.info(TAG, "onDiagnoseFinish, finish: ${finishEvent.finish}")
        _diagnoseObj?.release()
        _diagnoseObj = null
        _isDiagnosing = false
    }

    /**
     * Results that arrive while no task exists are dropped; the method reports true in both cases.
     */
    override fun onPingServersResult(resultData: PingResult): Boolean {
        _diagnoseObj?.onPingResult(resultData)
        return true
    }

    fun startDiagnoseUI(isDual: Boolean, isLongDiagnose: Boolean) {
        LogUtils.info(TAG, "startDiagnoseUI, isDual: $isDual, isLongDiagnose: $isLongDiagnose")
        if (!_fromUI) {
            LogUtils.info(TAG, "startDiagnoseUI error, fromUI set error: ${_fromUI}")
            return
        }
        if (_isDiagnosing) {
            LogUtils.error(TAG, "startDiagnoseUI error, already being diagnosed")
            return
        }

        val pingHosts: MutableList<PingHostInfo>

        // The flag is set before the host lookup so that a second call is rejected, and it is
        // reset if no hosts are found.
        _isDiagnosing = true
        val sysNetType = NetworkTypeHelper.instance.getNetType(AccManager.instance.app.applicationContext)

        pingHosts = getPingHosts(isDual, sysNetType)

        if (pingHosts.size == 0) {
            LogUtils.error(TAG, "startDiagnoseUI error, pingHosts.size is 0")
            _isDiagnosing = false
            return
        }

        var pingHost = ""
        // The last entry whose netType equals the system type wins. If none matches, pingHost
        // stays empty. Example: sysNetType 1 with entries for channels 0 and 1 gives the gameId of
        // the channel 1 entry.
        for (pingHostInfo in pingHosts) {
            if (sysNetType == pingHostInfo.netType) {
                pingHost = pingHostInfo.gameId
            }
        }

        if (isLongDiagnose) {
            _diagnoseObj = LongDiagnoseTask(_msgTransceiver, _destMsgPath)
        } else {
            _diagnoseObj = ShortDiagnoseTask(_msgTransceiver, _destMsgPath)
        }
        // The third argument is true exactly when two entries were built.
        _diagnoseObj?.startDiagnose(pingHost, _fromUI, pingHosts.size == 2, pingHosts)
    }

    fun startDiagnoseAcc(
        isDual: Boolean,
        isLongDiagnose: Boolean,
        gameId: String,
        gameType: Int,
        tunType: Int?,
        accPingNodes: MutableList<AccPingNode>
    ) {
        LogUtils.info(TAG, "startDiagnoseAcc, isDual: $isDual, isLongDiagnose: $isLongDiagnose," +
                "gameId: $gameId, gameType: $gameType, tunType: $tunType, accPingNodes size: ${accPingNodes.size}")

        if (_fromUI) {
            LogUtils.info(TAG, "startDiagnoseAcc error, fromUI set error: ${_fromUI}")
            return
        }

        // An empty node list is rejected before the busy flag is touched, so no reset is needed
        // here.
        if (accPingNodes.size == 0) {
            LogUtils.error(TAG, "startDiagnoseAcc error, accPingNodes size is 0")
            return
        }

        if (_isDiagnosing) {
            LogUtils.error(TAG, "startDiagnoseAcc error, , already being diagnosed")
            return
        }

        _isDiagnosing = true
        val pingHosts: MutableList<PingHostInfo>

        pingHosts = getPingHosts(gameId, gameType, tunType, accPingNodes)

        if (pingHosts.size == 0) {
            LogUtils.error(TAG, "startDiagnoseAcc error, pingHosts.size is 0")
            _isDiagnosing = false
            return
        }

        if (isLongDiagnose) {
            _diagnoseObj = LongDiagnoseTask(_msgTransceiver, _destMsgPath)
        } else {
            _diagnoseObj = ShortDiagnoseTask(_msgTransceiver, _destMsgPath)
        }
        _diagnoseObj?.startDiagnose(gameId, _fromUI, pingHosts.size == 2, pingHosts)
    }

    /**
     * Builds at most two entries. Channel 0 is added when the primary channel is available and
     * either isDual is set or sysNetType is 0; channel 1 follows the same rule with type 1.
     * Example: isDual false and sysNetType 1 gives only the channel 1 candidate. Entries are added
     * only when getPingServer returns non-null; channel 1 also requires a non-null ping host.
     */
    private fun getPingHosts(isDual: Boolean, sysNetType: Int): MutableList<PingHostInfo> {
        var pingHost: PingHost?
        var pingHostPort: MutableList<Int>
        val pingHosts = mutableListOf<PingHostInfo>()
        if (NetworkSupportChecker.isPrimaryChannelAvailable() && (isDual || sysNetType == 0)) {
            pingHost = PingHostProvider.getPingHost(0)
            PingHostProvider.getPingServer(null, null, null, null, 0)?.let { host ->
                pingHostPort = host.ports
                pingHosts.add(
                    PingHostInfo(
                        0, host.gameId, pingHost,
                        pingHostPort, host.config
                    )
                )
            }
        }

        if (NetworkSupportChecker.isSecondaryChannelAvailable() && (isDual || sysNetType == 1)) {
            pingHost = PingHostProvider.getPingHost(1)

            PingHostProvider.getPingServer(null, null, null, null, 1)?.let { hosts ->
                pingHostPort = hosts.ports
                pingHost?.let {
                    hosts.let { hosts ->
                        pingHosts.add(
                            PingHostInfo(1, hosts.gameId, it,
                                pingHostPort, hosts.config
                            )
                        )
                    }
                }
            }
        }

        return pingHosts
    }

    /**
     * Adds one entry per node whose netType is 0 or 1 and whose channel is available. Nodes with
     * any other netType are skipped, and two nodes of the same netType produce two separate
     * entries. Every entry uses the caller's gameId, not the server's.
     */
    private fun getPingHosts(
        gameId: String,
        gameType: Int,
        tunType: Int?,
        accPingNodes: MutableList<AccPingNode>
    ): MutableList<PingHostInfo> {
        val pingHosts = mutableListOf<PingHostInfo>()
        for (accPingNode in accPingNodes) {
            if (accPingNode.netType == 0 && NetworkSupportChecker.isPrimaryChannelAvailable()) {
                val pingHost = PingHostProvider.getPingHost(0)
                val pingHostPort = PingHostProvider.getPingServer(gameId, gameType, tunType, accPingNode, 0)
                pingHostPort?.let { port ->
                    pingHosts.add(
                        PingHostInfo(
                            0, gameId, pingHost,
                            port.ports, port.config
                        )
                    )
                }
            } else if (accPingNode.netType == 1 && NetworkSupportChecker.isSecondaryChannelAvailable()) {
                val pingHost = PingHostProvider.getPingHost(1)
                val pingHostPort = PingHostProvider.getPingServer(gameId, gameType, tunType, accPingNode, 1)
                pingHostPort?.let { port ->
                    pingHosts.add(
                        PingHostInfo(
                            1, gameId, pingHost,
                            port.ports, port.config
                        )
                    )
                }
            }
        }

        return pingHosts
    }
}
