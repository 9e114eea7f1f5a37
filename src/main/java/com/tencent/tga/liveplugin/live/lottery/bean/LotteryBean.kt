/*
 * Holds one lottery's settings as mutable, non-null properties: timing values, display text, club
 * and player details, background images and a list of nested gift entries.
 */
package com.tencent.tga.liveplugin.live.lottery.bean

/**
 * A plain class rather than a data class, so equality and toString come from Any and compare
 * identity.
 */
class LotteryBean(

    /**
     * 倒计时
     */
    var left_time_ms: Int,

    var fall_content: String,

    var lottery_time_ms: Int,

    var show_time_ms: Int,

    var gift_list: List<LotteryGiftBean>,

    var push_time: Int,

    var lottery_id: String,

    /**
     * 要展示的弹幕的内容
     */
    var barrage_content: String,

    var show_time: Int,

    var lottery_type: Int,

    var teamid: String,

    var title: String,

    var club_logo: String,

    var club_name: String,

    var player_logo: String,

    var player_name: String,

    var is_pop: Int,

    var is_follow_club: Int,

    var medal_level: Int,

    var lottery_background: String,

    var button_background: String
) {

    /**
     * Each gift entry keeps an image URL, type, ID, name and count.
     */
    class LotteryGiftBean(

        var gift_url: String,

        var gift_type: Int,

        var gift_id: String,

        var gift_name: String,

        var gift_count: Int
    )

}
