/*
 * Holds one contribution activity read from the server list, and reports whether the current
 * second lies in its start-inclusive, end-exclusive window.
 */
package com.tencent.gamehelper.ui.information.tgl

data class ContributionActivityBean(var activityId: Int) {
    var startTime: Long = 0
    var endTime: Long = 0
    var publishTime: Long = 0
    var docId: Long = 0
    var activityName = ""

    // startTime and endTime are in seconds
    fun isLegal(): Boolean {
        val now = System.currentTimeMillis() / 1000
        return startTime <= now && endTime > now
    }
}
