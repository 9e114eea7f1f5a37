/*
 * Gathers the parameters of one paid gift send as constructor properties, covering the user, room,
 * gift, hit count, the begin and end hit sequence, money type and token. Only matchid may be null.
 */
package com.tencent.tga.liveplugin.live.support.bean

class SendPayGiftBean(
    var gameid: String,
    var matchid: String?,
    var userid: String,
    var teamid: String,
    var cnt: Int,
    var client_type: Int,
    var avatar: String,
    var nick: String,
    var roomid: String,
    var giftid: String,
    var hit_cnt: Int,
    var vip_level: String,
    var hitid: String,
    var position: Int,
    var begin_hit_seq: Int,
    var end_hit_seq: Int,
    var money_type: Int,
    var openid: String,
    var midas_token: String,
    var partition: Int,
    var sourceid: Int
)
