/*
 * Adapts a pair of Kotlin lambdas to AccConfigManager.ResponseHandler: a preferredIndex of 0 calls
 * successAction with the config, and any other value calls failedAction with that code.
 */
package com.tencent.mna.tmgasdk.core.config

internal class CallbackAdapter(private val successAction: (ProxyConfig) -> Unit,
                               private val failedAction: (Int) -> Unit
): AccConfigManager.ResponseHandler {
    override fun onResult(accConfig: ProxyConfig) {
        val retCode = accConfig.preferredIndex
        if (retCode == 0) {
            successAction(accConfig)
        } else {
            failedAction(retCode)
        }
    }
}
