/*
 * Holds one room's data from the channel list. It derives the viewer's ticket status from the
 * room's free flag and from the user's offerings held by UserInfoManger.
 */
package com.tencent.tga.liveplugin.live.room.bean

import com.tencent.tga.liveplugin.live.common.user.Offering
import com.tencent.tga.liveplugin.live.common.user.UserInfoManger

// 房间信息
data class RoomInfo(
    var roomid: String, // 房间 room id
    var vid: String,
    var sourceid: Int, // 视频源 id
    var online_num: Int, // 在线人数
    var live_title: String, // 直播标题
    var room_title: String, // 房间标题
    var is_default: Int, // 是否为默认房间
    var is_main: Int, //  是否为主房间
    var team_id: String, // team id
    var team_logo: String,
    var video_type: Int,
    var is_free: Int,
    var is_Offline: Boolean,
    var priority: Int,
    var support_switch : Int
) {


    // 是否为主房间
    val isMainRoom: Boolean
        get() = is_main == 1

    // 是否能试用
    val isFreeTrial: Boolean
        get() = ticketStatus == FREE_TRIAL_TICKET_STATUS

    private fun isOffering() =
        (UserInfoManger.isOffering(Offering.IS_MEMBER)
                || UserInfoManger.isOffering(Offering.MAIN_COUPON))

    /**
     * The checks run in order: a free room, or a member or main coupon offering, gives free.
     * Otherwise a free trial offering gives trial, and anything else gives coupon. For example,
     * is_free 0 with only FREE_TRIAL gives 1.
     */
    val ticketStatus: Int
        get() = when {
            is_free == 1 || isOffering() -> FREE_TICKET_STATUS
            UserInfoManger.isOffering(Offering.FREE_TRIAL) -> FREE_TRIAL_TICKET_STATUS
            else -> COUPON_TICKET_STATUS
        }

    // 是否无观赛权限
    fun isPermissionDenied(): Boolean {
        // The status is recomputed on each call, so it follows changes to the user's offerings.
        return ticketStatus == COUPON_TICKET_STATUS
    }

    companion object {
        const val FREE_TICKET_STATUS = 0
        const val FREE_TRIAL_TICKET_STATUS = 1
        const val COUPON_TICKET_STATUS = 2
    }
}
