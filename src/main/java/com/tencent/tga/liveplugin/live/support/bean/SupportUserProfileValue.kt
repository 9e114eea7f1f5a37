/*
 * Holds a user's medal level, club id and team name.
 */
package com.tencent.tga.liveplugin.live.support.bean

class SupportUserProfileValue {
    var medal_level: Int = 0
    var medal_clubid: String = ""
    var team_name: String = ""
}
