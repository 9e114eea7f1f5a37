/*
 * Keeps the channel list, the selected channel and the selected room as shared singleton state.
 * initChannelInfo stores a channel response and picks a channel from a pending return room id or
 * the current source id. It then hands that channel to switchChannel, which picks a room and
 * stores it. Room lookups fall back to the channel's default room and then to its high priority
 * room.
 */
package com.tencent.tga.liveplugin.live.room

import android.util.Log
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.base.util.EmptyChecker
import com.tencent.tga.liveplugin.live.LiveInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelInfo
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelResp

object RoomInfoManager {
    private const val TAG = "RoomInfoManager"
    private var mChannelResp: ChannelResp? = null
    private var mCurrentChannelInfo: ChannelInfo? = null
    private var mCurrentRoomInfo: RoomInfo? = null
    /**
     * True only while initChannelInfo calls switchChannel after a source id match, which makes
     * switchChannel look the room up by source id.
     */
    private var isSwitchSourceID = false
    private var mOriginalSourceID: String? = null

    private fun getRoomInfoByRoomId(roomId: String): RoomInfo? {
        val roomList = getCurrChannelInfo()?.room_list
        val list: ArrayList<RoomInfo>? = if (roomList != null) {
            ArrayList<RoomInfo>().apply {
                roomList.forEach {
                    if (it.roomid == roomId) {
                        add(it)
                    }
                }
            }
        } else {
            null
        }
        // On a hit, the pending return room id is cleared so later channel switches do not look it
        // up again. On a miss it stays set and the default room is used.
        if (list != null && list.isNotEmpty()) {
            LiveInfoManager.returnRoomId = null
            return list[0]
        }
        return getDefaultRoomInfo()
    }

    private fun getRoomInfoBySourceID(sourceid: String): RoomInfo? {
        // 遍历房间
        getCurrChannelInfo()?.onLineRoomList?.forEach { roomInfo ->
            // sourceid 相等
            if (roomInfo.sourceid.toString() == sourceid) return roomInfo
        }
        return getDefaultRoomInfo()
    }

    fun getChannelInfoList(): List<ChannelInfo>? {
        return mChannelResp?.channel_list
    }

    fun getCurrChannelInfo(): ChannelInfo? {
        return mCurrentChannelInfo
    }

    /**
     * Gives an empty string when no room is selected. In the same case getCurrVType gives -1 and
     * getCurrVid gives an empty string.
     */
    fun getCurrRoomId(): String {
        return mCurrentRoomInfo?.let {
            it.roomid
        } ?: ""
    }

    fun getCurrVType(): Int {
        return mCurrentRoomInfo?.let {
            it.video_type
        } ?: -1
    }

    fun getCurrVid(): String {
        return mCurrentRoomInfo?.let {
            it.vid
        } ?: ""
    }

    fun getCurrentRoomInfo(): RoomInfo? {
        return mCurrentRoomInfo
    }

    /**
     * Uses the first online room with is_default == 1. If there is none, it uses the channel's
     * high priority room, which may be null.
     */
    fun getDefaultRoomInfo(): RoomInfo? {
        getCurrChannelInfo()?.onLineRoomList?.forEach { roomInfo ->
            if (roomInfo.is_default == 1) {
                return roomInfo
            }
        }
        return getHighPriorityRoomInfo()
    }

    fun getHighPriorityRoomInfo(): RoomInfo? {
        return getCurrChannelInfo()?.highPriorityRoomInfo
    }

    fun getMainRoomInfo(): RoomInfo? {
        return getCurrChannelInfo()?.mainRoomInfo
    }

    fun initChannelInfo(channelResp: ChannelResp?) {
        mOriginalSourceID = HttpBaseUrlWithParameterProxy.SOURCEID
        var channel_index = 0
        channelResp?.let {
            mChannelResp = channelResp
            // A pending return room id takes precedence over the source id. Neither loop stops at
            // a match, so the last channel holding the room wins. For example, returnRoomId "r2"
            // found in channel 1 gives index 1, and switchChannel then selects that room and
            // clears returnRoomId.
            if (!LiveInfoManager.returnRoomId.isNullOrEmpty()) {
                val count = it.channel_list.count()
                for (i in 0 until count) {
                    it.channel_list[i].room_list.forEach { room ->
                        if (room.roomid == LiveInfoManager.returnRoomId) {
                            channel_index = i
                        }
                    }
                }
            } else if (EmptyChecker.isNotEmpty(mOriginalSourceID)) {
                val count = it.channel_list.count()
                for (i in 0 until count) {
                    it.channel_list[i].room_list.forEach { room ->
                        if (room.sourceid.toString() == mOriginalSourceID) {
                            channel_index = i
                            isSwitchSourceID = true
                        }
                    }
                }
            }
            // With no match the first channel is used, so channel_list must not be empty here. The
            // flag is reset afterwards so later switchChannel calls ignore the source id.
            switchChannel(channelResp.channel_list[channel_index])
            isSwitchSourceID = false
        }
    }

    fun isTeamAngleRoom(data: RoomInfo): Boolean {
        return data.is_main != 1
    }

    fun offlineChannel(recommendChannelID: String) {
        try {
            val info = queryChannelInfoByID(recommendChannelID)
            info?.let {
                switchChannel(it)
            }
        } catch (e: Exception) {
        }
    }

    fun offlineRoom(sourceid: Int?) {
        Log.i(TAG, "offlineRoom sourceid: $sourceid")
        // Marks every room in room_list that has this source id as offline. A null sourceid
        // changes nothing.
        getCurrChannelInfo()?.room_list?.forEach { room ->
            if (sourceid != null) {
                if (sourceid == room.sourceid) {
                    room.is_Offline = true
                }
            }
        }
    }

    fun queryChannelInfoByID(channelId: String): ChannelInfo? {
        getChannelInfoList()?.forEach { channel ->
            if (channelId == channel.channel_id) {
                return channel
            }
        }
        return null
    }

    /**
     * Clears only the selection; the channel response and the original source id stay.
     */
    fun release() {
        mCurrentRoomInfo = null
        mCurrentChannelInfo = null
    }

    fun setCurrentRoomInfo(roomInfo: RoomInfo?) {
        Log.i(TAG, "setCurrentRoomInfo room id: ${roomInfo?.roomid}")
        mCurrentRoomInfo = roomInfo
    }

    /**
     * The room is chosen in this order: a source id match while initChannelInfo has set the flag,
     * then the pending return room id, then the default room.
     */
    fun switchChannel(channelInfo: ChannelInfo) {
        mCurrentChannelInfo = channelInfo
        var roomInfo: RoomInfo?
        roomInfo = if (isSwitchSourceID) {
            getRoomInfoBySourceID(mOriginalSourceID!!)
        } else if (!LiveInfoManager.returnRoomId.isNullOrEmpty()) {
            getRoomInfoByRoomId(LiveInfoManager.returnRoomId!!)
        } else {
            getDefaultRoomInfo()
        }
        setCurrentRoomInfo(roomInfo)
    }

    fun updateChannelInfo(channelResp: ChannelResp?) {
        channelResp?.let {
            // Replaces the list without changing the current channel or room; null is ignored.
            mChannelResp = it
        }
    }

    fun updateRoomInfo(roomInfo: RoomInfo) {
        Log.i(TAG, "updateRoomInfo roomid: ${roomInfo.roomid}")
        getCurrChannelInfo()?.onLineRoomList?.let {
            // The channel's updateRoomInfo runs once for each online entry with the same room id.
            // It does not run at all when the room is not online.
            it.forEachIndexed { index, info ->
                if (info.roomid == roomInfo.roomid) {
                    getCurrChannelInfo()?.updateRoomInfo(roomInfo)
                }
            }
        }
    }


}
