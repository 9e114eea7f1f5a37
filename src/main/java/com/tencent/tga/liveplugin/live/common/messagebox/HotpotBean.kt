/*
 * Incoming hotspot record for one tab, passed to HotpotBeanInSp.saveHotpot.
 */
package com.tencent.tga.liveplugin.live.common.messagebox

data class HotpotBean(
    var dot_type: String,
    var tabid: Int,
    var dot_id: String,
    var valid_time: Long,
    var dot_content: String)
