/*
 * Declares the Retrofit POST endpoints behind the live support features: support rankings, fan
 * medals, gift configuration, backpack gifts and user profiles. Request beans go out as the
 * request body through the configured converter. Each Observable emits the nested Rsp type of the
 * matching bean.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.service

import com.tencent.tga.liveplugin.live.support.bean.BackpackGift
import com.tencent.tga.liveplugin.live.support.bean.GiftConf
import com.tencent.tga.liveplugin.live.support.bean.SupportTeams
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfile
import com.tencent.tga.liveplugin.live.support.bean.UserMedal
import com.tencent.tga.liveplugin.live.support.bean.WearingMedalBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface LiveSupportProxyService {

    // 获取支持榜
    @POST("getHpjyhelperSupportTeams")
    fun getSupportTeams(@Body mSupportTeamsReq: SupportTeams.Req?): Observable<SupportTeams.Rsp>

    // 获取用户粉丝勋章数据
    @POST("getHpjyhelperUserMedal")
    fun getUserMedal(@Body mUserMedalReq: UserMedal.Req?): Observable<UserMedal.Rsp>

    // 设置用户勋章佩戴
    @POST("doHpjyhelperUserWearingMedal")
    fun searingMedal(@Body mSearingMedal: WearingMedalBean.Req?): Observable<WearingMedalBean.Rsp>

    // 获取礼物配置
    @POST("getHpjyhelperGiftConf")
    fun getGiftConf(): Observable<GiftConf.Rsp>

    // 获取我的背包列表
    @POST("getHpjyhelperBackpackGift")
    fun getBackpackGift(): Observable<BackpackGift.Rsp>

    @POST("getHpjyhelperUserProfile")
    fun getUserProfile(@Body mSupportUserProfileReq: SupportUserProfile.Req?): Observable<SupportUserProfile.Rsp>
}
