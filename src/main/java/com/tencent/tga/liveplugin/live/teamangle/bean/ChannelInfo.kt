/*
 * Describes a sub-channel with its rooms and running match, identified by channel_id when one is
 * set and by title otherwise. Room lookups are computed properties. The online list depends on the
 * channel_coupon_switch config and feeds the highest-priority pick. updateRoomInfo swaps in fresh
 * RoomInfo and keeps RoomInfoManager's current room in step.
 */
package com.tencent.tga.liveplugin.live.teamangle.bean

import com.tencent.tga.liveplugin.base.util.EmptyChecker
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.room.bean.RunningMatch

/**
 * 子频道信息
 * @param play_type 播放类型
 * @param title 子频道名
 * @param channel_id id
 * @param img 视角图片
 * @param room_list 当前子频道下的房间列表
 * @param running_match 当前进行中的赛事
 *
 */
data class ChannelInfo(
    var play_type: Int,
    var title: String,
    var channel_id: String?,
    var img: String,
    var room_list: ArrayList<RoomInfo>,
    var running_match: RunningMatch?,
) {

    override fun equals(other: Any?): Boolean {

        other?:return false

        if(this === other) {
            return true
        }

        if(other !is ChannelInfo) {
            return false
        }

        // If either side has a non-empty channel_id, the ids decide: "a" against null is unequal
        // even when the titles match. Titles decide only when both ids are empty.
        if(EmptyChecker.isNotEmpty(channel_id) || EmptyChecker.isNotEmpty(other.channel_id)){
            return other.channel_id == channel_id
        }

        return other.title == title

    }

    /**
     * Uses channel_id when it is non-empty and title otherwise, the same fields equals relies on,
     * so equal objects hash alike.
     */
    override fun hashCode(): Int {

        return if(EmptyChecker.isNotEmpty(channel_id)) {

            channel_id.hashCode()

        }else {
            title.hashCode()
        }
    }

    fun updateRoomInfo(roomInfo: RoomInfo) {
        val length = room_list.size
        // The loop has no break, so every entry with a matching roomid is replaced, and
        // RoomInfoManager is updated for each match that is the current room.
        for (i in 0 until length) {
            if (room_list[i].roomid == roomInfo.roomid) {
                room_list[i] = roomInfo
                if (roomInfo.roomid == RoomInfoManager.getCurrRoomId()) {
                    RoomInfoManager.setCurrentRoomInfo(roomInfo)
                }
            }
        }
    }

    /**
     * 获取当前子频道下的主直播间间
     *
     */
    val mainRoomInfo: RoomInfo? get() {
        // Returns the first room flagged isMainRoom in list order, or null when none is.
        room_list.forEach {
            if(it.isMainRoom) return it
        }
        return null
    }


    /**
     * 获取高优先级房间
     * 可能会返回**null**
     */
    val highPriorityRoomInfo: RoomInfo? get() {

        var temp:RoomInfo?=null

        // The strict < keeps the earliest of tied rooms, so priorities 3, 5, 5 pick the first 5;
        // an empty online list gives null.
        for(roomInfo in onLineRoomList) {

            if(temp == null) {

                temp = roomInfo

                continue
            }

            if(temp.priority < roomInfo.priority) {
                temp = roomInfo
            }

        }

        return temp
    }

    /**
     * 获取在线房间
     */
    val onLineRoomList: List<RoomInfo> get() {
        // Rebuilt on every access, so each read reflects the current is_Offline flags and config.
        val list = ArrayList<RoomInfo>()

        // With the switch off, room_list is ignored and the result holds at most RoomInfoManager's
        // main room, which may come from outside this channel.
        if(!ConfigHelper.getInstance().getConfig("channel_coupon_switch")) {
            //开关未开时  只支持主直播间
            RoomInfoManager.getMainRoomInfo()?.apply {
                list.add(this)
            }

        }else {
            room_list.forEach {
                if(!it.is_Offline) {
                    list.add(it)
                }
            }
        }

        return list
    }
}
