/*
 * Holds one gift message event for display; num, hitCnt and moneyType are kept as strings, and all
 * fields start empty, zero or false.
 */
package com.tencent.tga.liveplugin.live.support.bean

class GiftMsgEvent {
    var isSelf: Boolean = false
    var userNick: String = ""
    var num: String = ""
    var giftName: String = ""
    var giftType: Int = 0
    var thumb: String = ""
    var hitCnt: String = ""
    var showType: Int = 0
    var moneyType: String = ""
    var teamName: String = ""
    var teamLogo: String = ""
}
