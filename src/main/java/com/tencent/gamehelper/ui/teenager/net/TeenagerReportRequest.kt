/*
 * Groups a numeric user id with app open id, rule name and trace id strings, each copied from the
 * constructor into a mutable property.
 */
package com.tencent.gamehelper.ui.teenager.net

class TeenagerReportRequest(userId: Int, appOpenId: String, ruleName: String, traceId: String) {
    var userId: Int = 0
    var appOpenId: String = ""
    var ruleName: String = ""
    var traceId: String = ""

    init {
        this.userId = userId
        this.appOpenId = appOpenId
        this.ruleName = ruleName
        this.traceId = traceId
    }
}
