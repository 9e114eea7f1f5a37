/*
 * Holds the request and reply types for a team list call: Req carries match and room ids, and Rsp
 * parameterises BaseResp with Item, which holds medal configs and teams.
 */
package com.tencent.tga.liveplugin.live.support.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class SupportTeams {
    data class Req(
            val matchid: String,
            val roomid: String
    )
    class Rsp : BaseResp<Item>()
    class Item{
        var medal_cfg = arrayListOf<MedalCfg>()
        var team_list = arrayListOf<Team>()
    }
    class MedalCfg{
        var exp:Int=0
        var level:Int=0
        var rights= arrayListOf<String>()
    }
    class Team{
        /**
         * Null until set, so callers must check it before reading a team's medal.
         */
        var medal_info:MedalInfo?= null
        var clubid=""
        var team_name=""
        var team_logo=""
        var teamid=""
    }
    class MedalInfo{
        var club = ""
        var exp:Long=0L
        var level:Int=0
        var openid=""
        var platid:Int=0
        var is_adorned:Int=0
    }
}
