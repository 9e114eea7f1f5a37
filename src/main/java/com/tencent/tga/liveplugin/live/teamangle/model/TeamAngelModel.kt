/*
 * Supplies room and ticket data: a local snapshot of the current channel's online rooms, plus four
 * requests through TeamAngleService. Each request method builds the service with
 * createHttpService, subscribes on the io scheduler and delivers results on the Android main
 * thread. Callers can therefore set LiveData values directly inside their observers.
 */
package com.tencent.tga.liveplugin.live.teamangle.model

import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.teamangle.bean.CouponCntResp
import com.tencent.tga.liveplugin.live.teamangle.bean.EpochViewCoupon
import com.tencent.tga.liveplugin.live.teamangle.bean.TrialViewStatusResp
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import com.tencent.tga.liveplugin.networkutil.retrofit.service.TeamAngleService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamAngelModel : BaseModel() {

    /**
     * Copies each room from the current channel's onLineRoomList into a new list, so adding to or
     * removing from the returned list leaves the channel's list untouched; a missing channel or a
     * missing list yields an empty list.
     */
    fun fetchData() : MutableList<RoomInfo> {
        val channelInfo = RoomInfoManager.getCurrChannelInfo()
        val list = mutableListOf<RoomInfo>()
        channelInfo?.onLineRoomList?.forEach {
            list.add(it)
        }
        return list
    }

    fun doViewTrial(): Observable<BaseResp<Any>> {
        return createHttpService(TeamAngleService::class.java)
                .doViewTrial()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getFirstTicket(): Observable<EpochViewCoupon> {
        return createHttpService(TeamAngleService::class.java)
            .doEpochViewCoupon()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    fun getViewCouponCnt(): Observable<CouponCntResp> {
        return createHttpService(TeamAngleService::class.java)
            .getViewCouponCnt()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    fun getTrialViewStatus(): Observable<TrialViewStatusResp> {
        return createHttpService(TeamAngleService::class.java)
            .getTrialViewStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
