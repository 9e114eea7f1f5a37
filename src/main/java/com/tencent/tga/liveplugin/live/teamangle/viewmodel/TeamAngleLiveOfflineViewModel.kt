/*
 * Drives a countdown screen that then moves the viewer to another live room. initArguments reads
 * an optional channel id and calls countDown, which starts RxTimerUtil's countdown of 10 and
 * resolves the target room and logo into LiveData. Each tick rewrites tips, and either completion
 * or goHighRoom runs checkToHighRoom. That method posts CHANNEL_CHANGE when a channel id was
 * given, otherwise ROOM_CHANGE with the resolved room, and then fires finishEvent.
 */
package com.tencent.tga.liveplugin.live.teamangle.viewmodel

import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString

import androidx.lifecycle.MutableLiveData

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.base.util.EmptyChecker
import com.tencent.tga.liveplugin.live.common.util.RxTimerUtil
import com.tencent.tga.liveplugin.live.common.util.setSpanString
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelInfo
import com.tencent.tga.liveplugin.live.teamangle.model.TeamAngelModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TeamAngleLiveOfflineViewModel(application: Application, val repository: TGARepository) :
    CommViewModel<TeamAngelModel>(application, repository) {
    var tips: MutableLiveData<SpannableString> = MutableLiveData<SpannableString>()
    var tvRoomName: MutableLiveData<String> = MutableLiveData<String>()
    var logo: MutableLiveData<String> = MutableLiveData<String>()

    var mRoomInfo: RoomInfo? = null
    var mChannelId: String? = null
    /**
     * Takes the channel offline in RoomInfoManager before posting the info queried after that
     * call. If there is no channel id and no room was resolved, nothing is posted, but the screen
     * still finishes.
     */
    private fun checkToHighRoom() {
        if (EmptyChecker.isNotEmpty(mChannelId)) {
            RoomInfoManager.offlineChannel(mChannelId!!)
            LiveEventBus.get<ChannelInfo>("CHANNEL_CHANGE").post(RoomInfoManager.queryChannelInfoByID(mChannelId!!))
        } else {
            if (mRoomInfo != null) {
                LiveEventBus.get<RoomInfo>("ROOM_CHANGE").post(mRoomInfo!!)
            }
        }
        uc.finishEvent.value = null
        onCleared()
    }

    private fun countDown() {
        RxTimerUtil.countdown(10).subscribe(object : Observer<Int> {
            override fun onComplete() {
                checkToHighRoom()
            }

            override fun onNext(t: Int) {
                onRefreshTime(t)
            }

            override fun onSubscribe(d: Disposable) {
                addSubscribe(d)
            }

            override fun onError(e: Throwable) {

            }

        })
        // Picks the target room in order: the channel's main room first, then its high-priority
        // room. Without a channel id, the logo comes from the current channel and the room from
        // RoomInfoManager's main or high-priority room.
        if (EmptyChecker.isEmpty(mChannelId)) {
            mRoomInfo = RoomInfoManager.getMainRoomInfo()
            if (mRoomInfo == null) {
                mRoomInfo = RoomInfoManager.getHighPriorityRoomInfo()
            }
            logo.value = RoomInfoManager.getCurrChannelInfo()?.img
        } else {
            val newChannelInfo: ChannelInfo?=RoomInfoManager.queryChannelInfoByID(mChannelId!!)
            mRoomInfo = newChannelInfo?.mainRoomInfo
            if (mRoomInfo == null) {
                mRoomInfo = newChannelInfo?.highPriorityRoomInfo
            }
            logo.value = newChannelInfo?.img
        }
        tvRoomName.value = mRoomInfo?.live_title
    }

    private fun onRefreshTime(time: Int) {
        // For time 7 the text reads "7s后将为你切换至直播间：", and setSpanString colors the "7s" part.
        tips.value = setSpanString(
            time.toString() + "s后将为你切换至直播间：",
            time.toString() + "s",
            Color.parseColor("#FFC748")
        )
    }

    fun goHighRoom() {
        checkToHighRoom()
    }

    fun initArguments(arguments: Bundle?) {
        arguments?.let {
            // A null bundle leaves mChannelId null, and a bundle without the key gives an empty
            // string; countDown runs in both cases.
            mChannelId = arguments.getString("CHANNEL_ID", "")
        }
        countDown()
    }

}
