/*
 * Holds one match's id, time, titles and each team's name, id, logo and score, all mutable with
 * empty or zero defaults.
 */
package com.tencent.tga.liveplugin.live.common.bean

class MatchItem {
    var match_id: String = ""
    var match_state: Int = 0
    var match_time: String = ""
    var match_main_title: String = ""
    var match_sub_title: String = ""
    var host_team_name: String = ""
    var host_team_score: Int = 0
    var host_team_logo: String = ""
    var guest_team_name: String = ""
    var guest_team_score: Int = 0
    var guest_team_logo: String = ""
    var host_team_id: String = ""
    var guest_team_id: String = ""
    /**
     * Starts at -1 rather than 0, unlike the other numeric fields.
     */
    var has_cheer: Int = -1 // 是否已点赞
}
