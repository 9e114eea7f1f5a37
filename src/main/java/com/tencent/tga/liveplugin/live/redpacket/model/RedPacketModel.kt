/*
 * Wraps the red-packet proxy service, reached through the repository inherited from BaseModel, for
 * three requests: the packet list, the ranked recipient list and the remaining amounts for given
 * packet ids. Each method builds its request body where one is needed and returns the service
 * Observable. That Observable subscribes on the RxJava IO scheduler and delivers on the Android
 * main thread, so subscribers such as RedPacketViewModel can update UI state directly.
 */
package com.tencent.tga.liveplugin.live.redpacket.model

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketIdResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserResp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class RedPacketModel: BaseModel() {

    fun getRedPacketList() :  Observable<RedPacketResp> {
        return mRepository.mLiveHttpDataSource.redPacketProxyService.getHongbaoList()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRedPacketUserList(type : Boolean, activityId : String) :  Observable<RedPacketUserResp> {
        val params = JsonObject()
        // The Boolean selects the ranking kind: true sends ranklist_type 1 and false sends 2, so
        // getRedPacketUserList(false, id) asks for ranking 2 of that activity.
        params.addProperty("ranklist_type", if (type) 1 else 2)
        params.addProperty("hongbao_activity_id", activityId)
        return mRepository.mLiveHttpDataSource.redPacketProxyService.getHpjyHongbaoUserList(params)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRemainRedEnvelope(idList : ArrayList<String>) :  Observable<RedPacketIdResp> {
        // The body is a map with the single key hongbao_id_list holding every requested id; an
        // empty list is still sent under that key.
        val idMap = hashMapOf<String, ArrayList<String>>().apply {
            this["hongbao_id_list"] = idList
        }
        return mRepository.mLiveHttpDataSource.redPacketProxyService.getHongbaoAvailableAmount(idMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
