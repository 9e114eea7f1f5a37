/*
 * Carries one request's URL, parameters, error text and timing model; reading an unset lateinit
 * field throws.
 */
package com.tencent.netlib.monitor

class MonitorInfo {

    //请求的URL
    lateinit var requestUrl: String

    //请求的参数
    lateinit var requestParam: String

    //错误的信息
    lateinit var errorMsg: String

    lateinit var timeModel: NetEventModel
}
