/*
 * Declares the Retrofit POST endpoints for the live lottery: reading its configuration, drawing,
 * fetching results and submitting a winner's postal address. The calls that return BaseResp<Any>
 * leave their payload untyped, so callers can only check the wrapper.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.service

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResp
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp
import com.tencent.tga.liveplugin.live.lottery.bean.PostAddressReq
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface LotteryProxyService {

    // 获取抽奖配置
    @POST("getHpjyhelperLotteryCfg")
    fun getLotteryCfg(): Observable<LotteryResp>

    // 提交中奖地址
    @POST("postHpjyhelperUserAddress")
    fun postUserAddress(@Body reqBody: PostAddressReq?): Observable<BaseResp<Any>>

    // 获取抽奖结果
    @POST("getHpjyhelperLotteryResult")
    fun getLotteryResult(@Body reqBody: JsonObject?): Observable<LotteryResultRsp>

    // 执行抽奖
    @POST("doHpjyhelperLottery")
    fun doLottery(@Body reqBody: JsonObject?): Observable<BaseResp<Any>>
}
