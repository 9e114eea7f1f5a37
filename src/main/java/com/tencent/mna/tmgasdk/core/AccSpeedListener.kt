package com.tencent.mna.tmgasdk.core

/**
 * Progress and outcome of an acceleration started with TMGASDK.startAcc.
 */
interface AccSpeedListener {
    fun onProgress(progress: Int)

    fun onSuccess()

    fun onFailed(errCode: Int)

    fun onVipExpired(msg: String)

    fun onRevoke()
}
