package com.tencent.tga.liveplugin.live.common.bean

class GetCurrentMatchRsp {
    var guest_support_num: Int = 0
    var host_support_num: Int = 0
    var match_state: Int = 0
    var result: Int = -1
    var seasonid: String = ""
    /**
     * Null until assigned, so callers must check it before reading any match details.
     */
    var matchItem: MatchItem? = null
}
