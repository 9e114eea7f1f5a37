package com.tencent.tga.liveplugin.live.redpacket.model

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketIdResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserResp

import io.reactivex.m
import io.reactivex.w.b.a

class RedPacketModel: BaseModel() {

    fun getRedPacketList() :  m<RedPacketResp> {
        return mRepository.mLiveHttpDataSource.redPacketProxyService.getHongbaoList()
            .I(io.reactivex.c0.a.b())
            .y(a.a())
    }

    fun getRedPacketUserList(type : Boolean, activityId : String) :  m<RedPacketUserResp> {
        val params = JsonObject()
        params.addProperty("ranklist_type", if (type) 1 else 2)
        params.addProperty("hongbao_activity_id", activityId)
        return mRepository.mLiveHttpDataSource.redPacketProxyService.getHpjyHongbaoUserList(params)
            .I(io.reactivex.c0.a.b())
            .y(a.a())
    }

    fun getRemainRedEnvelope(idList : ArrayList<String>) :  m<RedPacketIdResp> {
        val idMap = hashMapOf<String, ArrayList<String>>().apply {
            this["hongbao_id_list"] = idList
        }
        return mRepository.mLiveHttpDataSource.redPacketProxyService.getHongbaoAvailableAmount(idMap)
            .I(io.reactivex.c0.a.b())
            .y(a.a())
    }

}
