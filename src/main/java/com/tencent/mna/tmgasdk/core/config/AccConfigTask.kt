package com.tencent.mna.tmgasdk.core.config

/**
 * Background request of the accelerator configuration for a game IP; the result goes to handler.
 */
internal class AccConfigTask(
    private val retryCount: Int,
    private val timeout: Int,
    private val gameIP: String,
    private val handler: AccConfigManager.ResponseHandler?
) : Runnable {
    override fun run() {
        val config = AccConfigManager.requestAccConfigForIp(retryCount, timeout, gameIP)
        handler?.onResult(config)
    }
}
