/*
 * Holds network-monitor thresholds for timeouts, request frequency, failures and bugly reporting
 * as mutable globals with built-in defaults. The first use of the object runs init, which calls
 * initConfig to read a JSON string from ConfigManager's "netMonitor" switch and overwrite fields
 * section by section, in the order time, hz, fail, bugly. A null or empty string keeps every
 * default. A parse error is caught and printed, so fields set before the error keep their new
 * values and later ones keep theirs.
 */
package com.tencent.netlib.monitor

import com.tencent.gamehelper.global.ConfigManager
import org.json.JSONObject

object MonitorConfig {

    /**
     * initConfig never assigns this, so it keeps whatever value code sets here or elsewhere.
     */
    var SWITCH = false

    // 超时
    var TIME_SWITCH = true
    var TIME_MAX_REQUEST_OUTTIME = 5 //request超时上报 请求超过5秒
    var TIME_REPORT_COLDTIME = 5 //失败上报 每5分钟内 上报最多maxtimes 次
    var TIME_REPORT_MAX_TIMES = 5 //失败上报 每5分钟内 上报最多5次(指每一个请求)

    // HZ
    var Hz_SWITCH = true
    var Hz_RATE_TIME = 5 //遍历所有请求，每5分钟一次
    var Hz_RATE_SINGLE_TIMES = 40 //同一个请求的上限  如果超过上限 则判断发生HZ
    var Hz_RATE_TOTAL_TIMES = 50 //所有请求的总和

    // 失败
    var FAIL_SWITCH = true
    var FAIL_WINDOW_TIME = 10 //单个请求状态码统计时间 10分钟滚动 统计时间窗口大小
    var FAIL_SINGLECODE_TIMES = 30 //单个请求状态码统计次数 统计次数超过上限 则判断该请求 当前正处于异常状态
    var FAIL_SINGLE_REPEAT_TIME = 5 //所有请求状态码统计时间 5分钟统计
    var FAIL_SINGLE_WINDOW_TIME = 30 //30分钟之内的异常包含的可用性上报
    var FAIL_SINGLE_TIMES = 5 //30分钟内状态码大于多少次


    // 上报到bugly的配置
    var BUGLY_REPORT_TIMES = 20 //同一个异常连续发生20次上报到bugly
    var BUGLY_COLD_TIME = 3600 //冷却时间


    init {
        initConfig()
    }


    fun initConfig() {
        try {
            var config = ConfigManager.getInstance().getSwitchExt("netMonitor")
            if (config == null || config.isEmpty()) {
                return
            }

            val jsonObject = JSONObject(config)

            // getJSONObject throws when the key is absent, which jumps to the catch and skips this
            // section and all later ones.
            var time = jsonObject.getJSONObject("time")
            if (time != null) {
                // optInt gives 0 for an absent key, so a section lacking a key sets that field to
                // 0, and any switch value other than 1 turns the check off.
                TIME_SWITCH = time.optInt("switch") == 1
                TIME_MAX_REQUEST_OUTTIME = time.optInt("request_outtime")
                TIME_REPORT_COLDTIME = time.optInt("report_coldtime")
                TIME_REPORT_MAX_TIMES = time.optInt("report_maxtimes")
            }

            var hz = jsonObject.getJSONObject("hz")
            if (hz != null) {
                Hz_SWITCH = hz.optInt("switch") == 1
                Hz_RATE_TIME = hz.optInt("rate_time")
                Hz_RATE_SINGLE_TIMES = hz.optInt("singlereq_times")
                Hz_RATE_TOTAL_TIMES = hz.optInt("allreq_times")
            }

            var fail = jsonObject.getJSONObject("fail")
            if (fail != null) {
                FAIL_SWITCH = fail.optInt("switch") == 1
                FAIL_WINDOW_TIME = fail.optInt("rate_times")
                FAIL_SINGLECODE_TIMES = fail.optInt("singlecode_times")
                FAIL_SINGLE_REPEAT_TIME = fail.optInt("single_repeattime")
                FAIL_SINGLE_WINDOW_TIME = fail.optInt("single_ratetime")
                FAIL_SINGLE_TIMES = fail.optInt("single_times")
            }

            var bugly = jsonObject.getJSONObject("bugly")
            if (bugly != null) {

                BUGLY_REPORT_TIMES = bugly.optInt("bugly_reporttimes")
                BUGLY_COLD_TIME = bugly.optInt("bugly_coldtime")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
