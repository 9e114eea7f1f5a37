/*
 * Sends a JSON body to a cloud control endpoint and returns the CloudRet that NetComm produces.
 * Both public entry points feed doRequest. doRequest resolves the configured host to an IP, reads
 * the configured port and repeats the native call until it reports ERRNO_OK. Host and port are
 * looked up again on each request, and no state is kept between calls.
 */
package com.tencent.mna.tmgasdk.core.config

import android.text.TextUtils
import com.evrerex.systemcall.PrivacyUtils
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.utils.config.ConfigUtils
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils
import com.tencent.mna.tmgasdk.core.utils.network.IpResolver
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils
import com.tencent.mnavpncomm.jni.entity.CloudRet
import com.tencent.mnavpncomm.wrapper.NetComm
import org.json.JSONObject

object CloudRequest {
    const val TAG = "MnaRequestCloud"

    const val MAX_RETRY = 3
    const val ERRNO_OK = 0

    const val ERRNO_NONE = 0
    const val ERRNO_INVALID = -1
    const val ERRNO_ZERO = 0
    const val ERRNO_LOCAL_FAIL = 55555

    const val PORT_ALT = 44444
    const val PORT_HTTPS = 32003
    const val PORT_SECONDARY = 32002
    const val PORT_RANGE_HIGH = 31000
    const val PORT_RANGE_MID = 30000
    const val PORT_RANGE_LOW = 21000
    const val PORT_MIN = 20001
    const val PORT_BASE = 20000
    const val PORT_FLOOR = 10000

    const val DEFAULT_HOST = "cloudctrl.example"
    const val DEFAULT_PORT = 31010

    fun getCloudHost(defHost: String): String {
        val host = if (TextUtils.isEmpty(defHost)) DEFAULT_HOST else defHost
        return ConfigUtils.readConfig("cloudHost", host)
    }

    fun getCloudPort(defPort: Int): Int {
        // A zero or negative port falls back to DEFAULT_PORT before the config lookup.
        val port = if (defPort < 1) DEFAULT_PORT else defPort
        return ConfigUtils.readConfig("cloudPort", port)
    }

    private fun doRequest(
        appId: Int,
        json: JSONObject?,
        fd: Int,
        flag: Int,
        retry: Int
    ): CloudRet {
        val gameId = appId.toString()
        val host = getCloudHost(DEFAULT_HOST)
        val ip = IpResolver.resolveIp(host, gameId, flag)
        val port = getCloudPort(DEFAULT_PORT)
        // An invalid IP returns ERRNO_LOCAL_FAIL with an empty body and never reaches the network.
        if (!IpUtils.isValidIp(ip)) {
            return CloudRet(ERRNO_LOCAL_FAIL, "")
        }
        val reqJson = json?.toString()
        Logger2.log("$TAG: ip: $ip;port: $port ")
        Logger2.log("$TAG: json :${json?.toString()}")
        var ret = CloudRet(ERRNO_LOCAL_FAIL, "")
        var k = 1
        // ret starts at ERRNO_LOCAL_FAIL, so the first call always happens when retry is above 1.
        // With retry = 3 the counter takes the values 1 and 2, so NetComm is called at most twice
        // and the last reply is returned.
        while (ret.errno != ERRNO_OK && k < retry) {
            ret = NetComm.requestCloud(ERRNO_INVALID, ip, port, appId, reqJson, fd)
            k++
        }
        Logger2.log("$TAG: errno :${ret.errno} ;json: ${ret.json}")
        return ret
    }

    fun requestCloud(flag: Int, appId: Int, json: JSONObject?, fd: Int, ipType: Int): CloudRet {
        // A null body becomes a new object. Otherwise the caller's own object is changed in place,
        // and any existing appid, flag or model keys are overwritten.
        val obj = json ?: JSONObject()
        try {
            obj.put("appid", appId)
            obj.put("flag", flag)
            obj.put("model", PrivacyUtils.getModel())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The ipType argument reaches IpResolver as doRequest's flag.
        return doRequest(appId, obj, fd, ipType, MAX_RETRY)
    }

    fun requestDefault(json: JSONObject?): CloudRet {
        val appId = BasicUtils.parseInt("YOUR_APP_ID")
        // Sends the body without adding appid, flag or model, and passes 0 as both fd and flag.
        return doRequest(appId, json, ERRNO_ZERO, ERRNO_ZERO, MAX_RETRY)
    }
}
