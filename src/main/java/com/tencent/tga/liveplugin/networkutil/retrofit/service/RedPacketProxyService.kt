/*
 * Declares the Retrofit POST endpoints for red packets: the packet list, a user's usable packets,
 * and the available amount for given packets.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.service

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketIdResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface RedPacketProxyService {
    @POST("getHongbaoList")
    fun getHongbaoList(): Observable<RedPacketResp>

    //获取个人可用红包列表
    @POST("getHongbaoUserList")
    fun getHpjyHongbaoUserList(@Body json: JsonObject?): Observable<RedPacketUserResp>

    /**
     * The map is sent as the body: each key becomes a field whose value is an array of strings.
     */
    @POST("getHongbaoAvailableAmount")
    fun getHongbaoAvailableAmount(@Body param:HashMap<String,ArrayList<String>>): Observable<RedPacketIdResp> //红包使用情况获取红包列表
}
