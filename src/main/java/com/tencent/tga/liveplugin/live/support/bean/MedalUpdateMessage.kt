/*
 * Carries a club change from old_level to new_level, with worn club state and an optional reward
 * list.
 */
package com.tencent.tga.liveplugin.live.support.bean

class MedalUpdateMessage(
    var clubid:String, var club_name: String, var  old_level: Int, var new_level: Int, var wear_clubid: String,
    var wear_level: Int, var auto_wear: Int, var reward: List<String>?
)
