/*
 * Carries an auto-reply switch plus mutable settings and a GetUserAutoReply.Info; generated
 * equality compares only switch.
 */
package com.tencent.gamehelper.ui.information.tgl.model

import com.tencent.netlib.model.GetUserAutoReply

data class AutoReplyBean(val switch: Boolean) {
    var days: Int? = 0
    var fans: Int? = 0
    var canAutoReply: Boolean = false
    var replyContent: String? = ""
    var info: GetUserAutoReply.Info? = null
}
