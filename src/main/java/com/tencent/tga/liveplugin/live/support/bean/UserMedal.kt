/*
 * Models a medal list call: Req sends an is_own flag, and Rsp types its payload as a list of Item,
 * one per medal.
 */
package com.tencent.tga.liveplugin.live.support.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import java.util.ArrayList

class UserMedal {
    data class Req(
            val is_own:Int
    )
    class Rsp : BaseResp<ArrayList<Item>>()
    class Item {
        var clubid = ""
        var next_level_score:Int = 0
        /**
         * Held as Long while the other numeric fields are Int.
         */
        var user_team_contribution: Long = 0
        var medal_level: Int = 0
        var level = 0
        var name = ""
        var teamid = ""
        var is_frozen=0
    }
}
