// Stand-in for the XRiver acceleration SDK's diagnose tasks, which are not served. The pings are
// sent by the native connector, which is absent: a task keeps what it is given and the results
// that arrive, and finishes at once (DiagnoseFinishEvent with finish false) so that a next
// diagnose can start.
package com.tencent.xriversdk.core.network.diagnoser

import com.tencent.xriversdk.events.DiagnoseFinishEvent
import com.tencent.xriversdk.utils.PingResult
import com.tencent.xriversdk.utils.transceiver.MessageTransceiver
import org.greenrobot.eventbus.EventBus

abstract class DiagnoseTask(
    protected val msgTransceiver: MessageTransceiver?,
    protected val destMsgPath: String
) {
    protected var gameId = ""
    protected var fromUI = false
    protected var isDual = false
    protected val hosts = mutableListOf<PingHostInfo>()
    protected val results = mutableListOf<PingResult>()

    fun startDiagnose(gameId: String, fromUI: Boolean, isDual: Boolean, hosts: MutableList<PingHostInfo>) {
        this.gameId = gameId
        this.fromUI = fromUI
        this.isDual = isDual
        this.hosts.clear()
        this.hosts.addAll(hosts)
        EventBus.getDefault().post(DiagnoseFinishEvent(false))
    }

    fun onPingResult(result: PingResult) {
        synchronized(results) { results.add(result) }
    }

    fun release() {
        hosts.clear()
        synchronized(results) { results.clear() }
    }
}

/** A diagnose of one round of pings. */
class ShortDiagnoseTask(msgTransceiver: MessageTransceiver?, destMsgPath: String) : DiagnoseTask(msgTransceiver, destMsgPath)

/** A diagnose of pings over a longer time. */
class LongDiagnoseTask(msgTransceiver: MessageTransceiver?, destMsgPath: String) : DiagnoseTask(msgTransceiver, destMsgPath)
