/*
 * Helpers that turn okhttp requests, and the dispatcher state of the shared DataApiService client,
 * into strings and MonitorInfo objects. Each dispatcher helper reads the client at call time, so
 * its result is a snapshot.
 */
package com.tencent.netlib.monitor

import android.text.TextUtils
import com.tencent.gamehelper.global.GlobalData
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.util.OkhttpUtil
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import okhttp3.Request

object MonitorUtil {


    /**
     * 获取监控的具体请求及参数等信息
     */
    fun getMonitorInfo(request: Request?): MonitorInfo {
        var monitorInfo = MonitorInfo()
        monitorInfo.requestUrl = request?.url().toString()
        monitorInfo.requestParam = OkhttpUtil.getRequsetJson(request!!)
        return monitorInfo
    }

    fun getRWCount(): String {
        // The running and queued counts come from two separate calls; for example, 3 running and 2
        // queued gives "R3W2".
        return "R${DataApiService.okhttpClient.dispatcher().runningCallsCount()}W${DataApiService.okhttpClient.dispatcher().queuedCallsCount()}"
    }

    fun getRequestShortUrl(url: String): String {
        // Removes every occurrence of the base URL; with base B, B + "user/info" becomes
        // "user/info", and URLs without B come back unchanged.
        return url.replace(GlobalData.getBaseUrl(), "")
    }

    fun getRunningRequest(): String {
        var calls = DataApiService.okhttpClient.dispatcher().runningCalls()
        var list = ArrayList<String>()
        for (loop in calls) {
            var info = loop.request().url().toString()
            list.add(info)
        }
        // Joined with "|"; when no calls are running, the result is an empty string.
        var joinStr = TextUtils.join("|", list)
        return joinStr
    }

    fun getTime(time: Long): String {
        var calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Formats in the default time zone and locale, and builds a new formatter on each call
        // because SimpleDateFormat holds mutable state.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val formattedDate = dateFormat.format(calendar.time)
        return formattedDate
    }

    fun getWaitingRequest(): String {
        var calls = DataApiService.okhttpClient.dispatcher().queuedCalls()
        var list = ArrayList<String>()
        for (loop in calls) {
            var info = loop.request().url().toString()
            list.add(info)
        }
        var joinStr = TextUtils.join("|", list)
        return joinStr
    }

    /**
     * 获取监控的具体请求及参数等信息
     */
    fun getMonitorInfo(request: Request, model: NetEventModel?): MonitorInfo {
        var monitorInfo = MonitorInfo()
        monitorInfo.requestUrl = request.url().toString()
        monitorInfo.requestParam = OkhttpUtil.getRequsetJson(request)
        // A null model leaves timeModel uninitialized rather than assigning it.
        if (model != null) {
            monitorInfo.timeModel = model
        }
        return monitorInfo
    }


}
