/*
 * Fetches proxy configuration from the cloud and turns each reply into a ProxyConfig, either
 * synchronously or by queuing an AccConfigTask on TaskExecutor2. Every request goes through
 * CloudRequestHelper. The result's preferredIndex carries the cloud error number, and
 * CallbackAdapter later uses it to choose success or failure. Two process-wide slots, accConfig
 * and cachedConfig, hold configs stored by callers, and their getters return a fresh empty
 * ProxyConfig until something is stored.
 */
package com.tencent.mna.tmgasdk.core.config

import com.tencent.mna.tmgasdk.core.utils.json.GsonHelper
import com.tencent.mna.tmgasdk.core.utils.looper.TaskExecutor2

public object AccConfigManager {
    public interface ResponseHandler {
        fun onResult(accConfig: ProxyConfig)
    }

    private var accConfig: ProxyConfig? = null
    private var cachedConfig: ProxyConfig? = null

    public fun requestAccConfig(retryCount: Int, timeout: Int): ProxyConfig {
        // "0" is the same value as CloudRequestHelper.DEFAULT_GAME_IP and is sent as the gameIP
        // parameter.
        return requestAccConfigForIp(retryCount, timeout, "0")
    }

    //region Global Setter & Getter

    fun setAccConfig(config: ProxyConfig?) {
        accConfig = config ?: ProxyConfig()
    }

    fun getAccConfig(): ProxyConfig {
        return accConfig ?: ProxyConfig()
    }

    fun setCachedConfig(config: ProxyConfig?) {
        cachedConfig = config ?: ProxyConfig()
    }

    fun getCachedConfig(): ProxyConfig {
        return cachedConfig ?: ProxyConfig()
    }

    //endregion

    //region Sync Call
    public fun requestAccConfigWithTimeout(retryCount: Int, timeout: Int, mode: Int): ProxyConfig {
        return requestAccConfigForIpWithTimeout(retryCount, timeout, "0", mode)
    }

    /**
     * Uses mode 0 through requestCloudByIp. When errno is 0 and Gson yields an object, that object
     * is tagged with the raw JSON and retryCount, and parseConfig runs on it. Otherwise a default
     * ProxyConfig is returned whose preferredIndex holds errno, so a reply with errno 5 yields
     * preferredIndex 5.
     */
    public fun requestAccConfigForIp(retryCount: Int, timeout: Int, gameIP: String): ProxyConfig {
        val ret = CloudRequestHelper.requestCloudByIp(retryCount, gameIP, timeout)
        if (ret.errno == 0) {
            val json = ret.json
            val tmp = GsonHelper.fromJson(json, ProxyConfig::class.java)
            if (null != tmp) {
                tmp.preferredIndex = ret.errno
                tmp.tag = ret.json
                tmp.retryCount = retryCount
                tmp.parseConfig()
                return tmp
            }
        }
        val cfg = ProxyConfig()
        cfg.preferredIndex = ret.errno
        cfg.tag = ret.json // json string saved here when failed
        return cfg
    }

    /**
     * Same steps as requestAccConfigForIp, but mode is passed through to requestCloudWithType
     * instead of being fixed at 0.
     */
    public fun requestAccConfigForIpWithTimeout(retryCount: Int, timeout: Int, gameIP: String, mode: Int): ProxyConfig {
        val ret = CloudRequestHelper.requestCloudWithType(retryCount, gameIP, timeout, mode)
        if (ret.errno == 0) {
            val json = ret.json
            val tmp = GsonHelper.fromJson(json, ProxyConfig::class.java)
            if (null != tmp) {
                tmp.preferredIndex = ret.errno
                tmp.tag = ret.json
                tmp.retryCount = retryCount
                tmp.parseConfig()
                return tmp
            }
        }
        val cfg = ProxyConfig()
        cfg.preferredIndex = ret.errno
        cfg.tag = ret.json // json string saved here when failed
        return cfg
    }
    //endregion

    //region Async Call

    public fun requestAccConfigAsync(retryCount: Int, timeout: Int, responseHandler: ResponseHandler) {
        requestAccConfigAsyncForIp(retryCount, "0", timeout, responseHandler)
    }

    /**
     * The parameter order here is gameIP before timeout, unlike the sync variants. This call only
     * queues the task, so no config comes back from it directly.
     */
    fun requestAccConfigAsyncForIp(retryCount: Int, gameIP: String, timeout: Int, responseHandler: ResponseHandler) {
        TaskExecutor2.getInstance().execute(AccConfigTask(retryCount, timeout, gameIP, responseHandler))
    }

    public fun requestAccConfigCallback(retryCount: Int,
                         timeout: Int,
                         successAction: (ProxyConfig) -> Unit,
                         failedAction: (Int) -> Unit) {
        requestAccConfigCallbackForIp(retryCount, "0", timeout, successAction, failedAction)
    }

    public fun requestAccConfigCallbackForIp(retryCount: Int,
                         gameIP: String,
                         timeout: Int,
                         successAction: (ProxyConfig) -> Unit,
                         failedAction: (Int) -> Unit) {
        // CallbackAdapter turns the single ResponseHandler result into successAction or
        // failedAction based on preferredIndex.
        requestAccConfigAsyncForIp(retryCount, gameIP, timeout, CallbackAdapter(successAction, failedAction))
    }

    //endregion
}
