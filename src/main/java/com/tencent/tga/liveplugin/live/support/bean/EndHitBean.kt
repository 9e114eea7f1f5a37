/*
 * Flat mutable bean of hit, gift, user and room identifiers, counts and midas_token, all
 * defaulting to zero or empty strings.
 */
package com.tencent.tga.liveplugin.live.support.bean

class EndHitBean {
    var partition = 0
    var client_type = 0
    var openid = ""
    var cnt = 0
    var hitid = ""
    var teamid = ""
    var userid = ""
    var giftid = ""
    var roomid = ""
    var sourceid = 0
    var hit_cnt = 0
    var user_nick = ""
    var midas_token = ""
}
