package com.tencent.tga.liveplugin.live.container

import android.app.Application
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.protocol.tga.hpjyhelper_update_roominfo.NotifyLiveOffline
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelInfo
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelResp
import com.tencent.tga.liveplugin.networkutil.PBDataUtils
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.LoginResp

/**
 * Activity-scoped state of the live room page: logs in, loads the channel list, and tells the
 * player and bottom containers which room to show. Room and channel switches and offline notices
 * arrive through LiveEventBus ("ROOM_CHANGE", "CHANNEL_CHANGE", "LIVE_OFFLINE").
 */
class LiveViewModel(application: Application, repository: TGARepository) :
    CommViewModel<LiveModel>(application, repository) {

    companion object {
        const val TAG = "LiveViewModel"
    }

    /** Login or channel list failed; the value is the error code. */
    val showErrorLiveUiEvent = MutableLiveData<Int>()

    /** The current room went offline; the value is the recommended channel id, "" for none. */
    val showOfflineUIEvent = MutableLiveData<String>()

    /** The room to play (and to enter) changed. */
    val updateRoomInfoEvent = MutableLiveData<RoomInfo?>()

    /** The user picked another room of the current channel. */
    val roomChangeEvent = MutableLiveData<RoomInfo>()

    /** Online rooms of the current channel, for the team-angle tabs. */
    val teamAngelTabs = MutableLiveData<MutableList<RoomInfo>?>()

    /** Channel data has been (re)loaded. */
    val onChannelUpdateFinishedEvent = MutableLiveData<Boolean>()

    override fun initObservers(lifecycleOwner: LifecycleOwner) {
        LiveEventBus.get("ROOM_CHANGE", RoomInfo::class.java).observe(lifecycleOwner, Observer {
            it?.let { roomInfo -> switchRoom(roomInfo) }
        })
        LiveEventBus.get("CHANNEL_CHANGE", ChannelInfo::class.java).observe(lifecycleOwner, Observer {
            it?.let { channelInfo -> switchChannel(channelInfo) }
        })
        LiveEventBus.get("LIVE_OFFLINE", NotifyLiveOffline::class.java).observe(lifecycleOwner, Observer {
            it?.let { notify -> offlineRoom(notify) }
        })
    }

    /**
     * Logs in first, because the channel request needs the token, then loads the channel list.
     */
    fun processEnterLiveRoom() {
        mModel.login().subscribe(object : CommonObserver<LoginResp>() {
            override fun onSuccess(data: LoginResp) {
                HttpBaseUrlWithParameterProxy.AUTH_TOKEN = data.auth_token
                reqChannelInfo()
            }

            override fun onError(errorCode: Int, errMsg: String) {
                Log.e(TAG, "login error $errorCode $errMsg")
                showErrorLiveUiEvent.value = errorCode
            }
        })
    }

    private fun reqChannelInfo() {
        mModel.channelList.subscribe(object : CommonObserver<ChannelResp>() {
            override fun onSuccess(data: ChannelResp) {
                RoomInfoManager.initChannelInfo(data)
                // The channel's configuration (chat and gift switches, tabs, tips) is loaded
                // before its rooms are published, as on a channel switch.
                mModel.reqConfig(RoomInfoManager.getCurrChannelInfo(), object : HttpBaseUrlWithParameterProxy.Callback {
                    override fun onSuc(retCode: Int) {
                        onChannelUpdated()
                    }

                    override fun onFail(retCode: Int) {
                        onChannelUpdated()
                    }
                })
            }

            override fun onError(errorCode: Int, errMsg: String) {
                Log.e(TAG, "reqChannelInfo error $errorCode $errMsg")
                showErrorLiveUiEvent.value = errorCode
            }
        })
    }

    /**
     * Publishes the current channel's rooms and room, then announces the finished update.
     */
    private fun onChannelUpdated() {
        teamAngelTabs.value = RoomInfoManager.getCurrChannelInfo()?.onLineRoomList?.toMutableList()
        updateRoomInfoEvent.value = RoomInfoManager.getCurrentRoomInfo()
        onChannelUpdateFinishedEvent.value = true
        LiveEventBus.get<Any>("CHANNEL_CHANGE_FINISHED").post(true)
    }

    /**
     * Switches to the channel and reloads its configuration; the rooms are published once the
     * configuration request returns, whatever its outcome.
     */
    fun switchChannel(channelInfo: ChannelInfo) {
        RoomInfoManager.switchChannel(channelInfo)
        mModel.reqConfig(channelInfo, object : HttpBaseUrlWithParameterProxy.Callback {
            override fun onSuc(retCode: Int) {
                onChannelUpdated()
            }

            override fun onFail(retCode: Int) {
                onChannelUpdated()
            }
        })
    }

    fun switchRoom(roomInfo: RoomInfo) {
        RoomInfoManager.setCurrentRoomInfo(roomInfo)
        roomChangeEvent.value = roomInfo
        updateRoomInfoEvent.value = roomInfo
    }

    /**
     * Marks the room offline and refreshes the tabs. When the current room is the one that went
     * offline, the offline page is shown with the recommended channel, if it is in the list.
     */
    private fun offlineRoom(notify: NotifyLiveOffline) {
        RoomInfoManager.offlineRoom(notify.sourceid)
        teamAngelTabs.value = RoomInfoManager.getCurrChannelInfo()?.onLineRoomList?.toMutableList()
        val current = RoomInfoManager.getCurrentRoomInfo()
        if (current == null || current.sourceid == notify.sourceid) {
            showOfflineUIEvent.value = recommendChannelId(notify)
        }
    }

    private fun recommendChannelId(notify: NotifyLiveOffline): String {
        val title = notify.recommend_channel_info?.title ?: return ""
        val name = PBDataUtils.byteString2String(title)
        RoomInfoManager.getChannelInfoList()?.forEach { channel ->
            if (channel.title == name) {
                return channel.channel_id ?: ""
            }
        }
        return ""
    }
}
