/*
 * Mutable data class holding one match's id, state, time, titles and cheer flag.
 */
package com.tencent.tga.liveplugin.live.room.bean

data class RunningMatch(
    var matchid: String,
    var match_state: Int,
    var match_time : Long,
    var match_main_title: String,
    var match_sub_title: String,
    var has_cheer: Int
)
