/*
 * Drives the countdown tip shown while team-view content plays, either as a free trial or under a
 * main-venue ticket that is about to expire. parseIntentData sets the mode and button text, starts
 * the timer and reports the view. Each tick rebuilds the highlighted message and, in free trial
 * mode only, stores the seconds left. In free trial mode, onPause stops the timer and saves that
 * time, and onResume restarts from it. When the count finishes, the main room is posted on the
 * event bus.
 */
package com.tencent.tga.liveplugin.live.teamangle.viewmodel

import android.app.Application
import android.text.SpannableString
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.common.user.Offering
import com.tencent.tga.liveplugin.live.common.user.UserInfoManger
import com.tencent.tga.liveplugin.live.common.util.RxTimerUtil
import com.tencent.tga.liveplugin.live.common.util.setSpanString
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.teamangle.TeamAngleTrack
import com.tencent.tga.liveplugin.live.teamangle.model.TeamAngelModel

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class TeamAngleTipsViewModel(application: Application, val repository: TGARepository) :
    CommViewModel<TeamAngelModel>(application, repository) {

    var btnText = MutableLiveData<String>()//免费试看：完整观看  主场券：我要续期
    var contentText = MutableLiveData<SpannableString>()
    var isFreeTrial = false
    private var mDisposable:Disposable? = null
    /**
     * Keeps the starting value from parseIntentData and is never changed by ticks; the live value
     * is mRemainSeconds.
     */
    var leftTimeSecond = 0
    /**
     * Updated by ticks only in free trial mode, so it is the resume point for onResume and the
     * value saved by onPause.
     */
    private var mRemainSeconds = 0

    override fun onResume() {
        // Before parseIntentData this flag is false, so nothing starts.
        if (isFreeTrial) {
            startCountDown(mRemainSeconds)
        }
    }

    override fun onPause() {
        // Ticket mode skips this, so its countdown keeps running while paused.
        if (isFreeTrial) {
            mDisposable?.dispose()
            // Saved in milliseconds, e.g. 12 seconds left becomes 12000.
            UserInfoManger.mTicketInfo.setFreeTrialExpiredTime(mRemainSeconds * 1000L)
        }
    }

    /**
     * 解析数据
     */
    fun parseIntentData(
        isFreeTrial: Boolean,
        leftTimeSecond: Int,
    ) {
        this.isFreeTrial = isFreeTrial
        mRemainSeconds = leftTimeSecond
        this.leftTimeSecond = leftTimeSecond
        btnText.value = if (isFreeTrial) "完整观看" else "我要续期"
        startCountDown(leftTimeSecond)
        // Reports 1 for ticket mode and 0 for free trial.
        TeamAngleTrack.trackTeamAngleTipsView(if (!isFreeTrial) 1 else 0)
    }

    private fun onRefreshTime(leftTimeSecond: Int) {
        val timeText = if (isFreeTrial) "正在试看战队视角内容，" else "主场券使用时间即将到期，"
        val entireText = "$timeText${leftTimeSecond}S 后自动切换回主直播间"
        // Colours only the seconds part with the brand colour, e.g. with 15 the "15S" inside the
        // sentence is highlighted.
        val spannableString = setSpanString(
            entireText,
            "${leftTimeSecond}S",
            ContextCompat.getColor(mApplication, R.color.CgBrand_600)
        )
        contentText.value = spannableString
        if (isFreeTrial) mRemainSeconds = leftTimeSecond
    }

    private fun startCountDown(leftTimeSecond: Int) {
        // Returns while a live subscription exists, so a repeated resume cannot start a second
        // timer; a null or disposed handle lets a new one start.
        if(mDisposable?.isDisposed == false) return
        RxTimerUtil.countdown(leftTimeSecond).subscribe(
            object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                    // Registered with the base class and also kept here, so onPause can dispose
                    // this timer alone.
                    addSubscribe(d)
                    mDisposable = d
                }

                override fun onNext(time: Int) {
                    onRefreshTime(time)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    Log.i("TeamAngelTipsViewModel", "onComplete")
                    TeamAngleTrack.resetTagReportedMarkList()
                    // Clears the saved trial time, so a later entry does not resume an expired
                    // trial.
                    if(isFreeTrial) UserInfoManger.mTicketInfo.setFreeTrialExpiredTime(0L)
                    checkToMainRoom()
                }
            }
        )
    }


    /**
     * If no main room info is available, nothing is posted and the view stays where it is.
     */
    private fun checkToMainRoom() {
        val mainRoomInfo = RoomInfoManager.getMainRoomInfo()
        if (mainRoomInfo != null) {
            LiveEventBus.get<Any>("ROOM_CHANGE").post(mainRoomInfo)
            LiveEventBus.get<Any>("OFFERINGS_UPDATE")
                .post(if (isFreeTrial) Offering.FREE_TRIAL else Offering.MAIN_COUPON)
        }
    }

}
