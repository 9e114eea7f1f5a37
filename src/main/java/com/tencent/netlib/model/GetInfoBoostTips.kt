/*
 * Carries the boost-start tips exchange. @JvmField exposes the request fields directly to Java,
 * and a non-null ticket in the response signals a usable ticket.
 */
package com.tencent.netlib.model

// 使用加码tips
class GetInfoBoostTips {
    class Request {
        @JvmField
        var momentId = 0L          //	资讯信息id
        @JvmField
        var isTop = 0              //	是否加西置顶。
    }
    class Response {
        var value = 0                               // 开始投放
        var title = ""                              // 开始投放标题
        var content = ""                            // 开始投放内容
        var ticket: GetBoostticketHome.Ticket? = null      // 如果不为空，表示有可用券
    }
}
