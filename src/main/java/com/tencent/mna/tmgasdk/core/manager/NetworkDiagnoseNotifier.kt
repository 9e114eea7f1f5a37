/*
 * Posted by NetworkDiagnoseTask. It logs the finished NetworkDiagnoseInfo and passes it to the
 * task's callback, and does nothing more when the callback is null.
 */
package com.tencent.mna.tmgasdk.core.manager

import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.networkdiagnose.bean.NetworkDiagnoseInfo

internal class NetworkDiagnoseNotifier(private val info: NetworkDiagnoseInfo,
                                       private val task: NetworkDiagnoseTask) : Runnable {

    override fun run() {
        Logger2.info("NetworkDiagnoseManager:::" +
                " result:$info")
        // 回调给API调用方
        task.callback?.onNetworkDiagnose(info)
    }
}
