package com.tencent.mna.tmgasdk.core

import com.tencent.mna.tmgasdk.core.networkdiagnose.bean.NetworkDiagnoseInfo

/**
 * Result of TMGASDK.getNetworkDiagnoseResult, delivered on the main thread.
 */
interface NetworkDiagnoseCallback {
    fun onNetworkDiagnose(info: NetworkDiagnoseInfo)
}
