/*
 * Builds the parameters for native cloud requests and passes them to CloudRequest.requestCloud.
 * Every request gets version and gameIP added. The version comes from Config and is replaced by a
 * fixed debug value only when the accDebug flag is "1" and the service is CLOUD_SERVICE_ID.
 */
package com.tencent.mna.tmgasdk.core.config

import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.utils.config.Config
import com.tencent.mnavpncomm.jni.entity.CloudRet
import org.json.JSONObject

/**
 * Helper for TMG Native CloudRequest
 */
object CloudRequestHelper {
    const val CLOUD_SERVICE_ID = 13
    const val ALT_SERVICE_ID = 16
    const val DEFAULT_GAME_IP = "0"

    fun setAccDebug(flag: Boolean) {
        Config.writeConfig("accDebug", if (flag) "1" else "0")
    }

    fun getVersion(serviceId: Int): String {
        val version: String
        version = if (CLOUD_SERVICE_ID == serviceId && Config.readConfig("accDebug", "").equals("1", ignoreCase = true)) {
            "4004"
        } else {
            Config.readConfig("version", "4504")
        }
        return version
    }

    fun requestCloud(serviceId: Int, retryCount: Int, gameIP: String, params: JSONObject?, timeout: Int, mode: Int): CloudRet {
        // JSONObject.put overwrites any version or gameIP the caller supplied. A failure while
        // adding them is only printed, so the request is still sent.
        val checkedParams = params ?: JSONObject()
        try {
            checkedParams.put("version", getVersion(serviceId))
            checkedParams.put("gameIP", gameIP)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return CloudRequest.requestCloud(serviceId, retryCount, checkedParams, timeout, mode)
    }

    fun requestCloudWithType(retryCount: Int, gameIP: String, timeout: Int, mode: Int): CloudRet {
        return requestCloud(CLOUD_SERVICE_ID, retryCount, gameIP, null, timeout, mode)
    }

    fun requestCloudByIp(retryCount: Int, gameIP: String, timeout: Int): CloudRet {
        return requestCloud(CLOUD_SERVICE_ID, retryCount, gameIP, null, timeout, 0)
    }

    fun isValidValue(value: String?): Boolean {
        // Null, empty and "0" all count as invalid, and any other string is valid.
        return if (TextUtils.isEmpty(value)) {
            false
        } else {
            "0" != value
        }
    }
}
