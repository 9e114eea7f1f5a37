/*
 * Wraps the lottery proxy service calls for config, result, joining and address posting as
 * Observables. Each call does its network work on the IO scheduler and delivers results on the
 * Android main thread, so subscribers can touch views or LiveData directly. The result and join
 * request bodies are small JSON objects built here and keyed by lottery_id.
 */
package com.tencent.tga.liveplugin.live.lottery.model

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.live.common.bean.UnityBean
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResp
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp
import com.tencent.tga.liveplugin.live.lottery.bean.PostAddressReq
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LotteryModel : BaseModel() {

    /**
     * Takes no arguments; the service decides which lottery config is returned.
     */
    fun getLotteryCfg(): Observable<LotteryResp> {
        return mRepository.mLiveHttpDataSource.lotteryProxyService.getLotteryCfg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends a body such as {"lottery_id": "42"}. The local variable reuses the type's name but
     * only holds the request body.
     */
    fun getLotteryResult(lottery_id: String): Observable<LotteryResultRsp> {
        var JsonObject = JsonObject().also {
            it.addProperty("lottery_id", lottery_id)
        }
        return mRepository.mLiveHttpDataSource.lotteryProxyService.getLotteryResult(JsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Adds the nick from the UnityBean singleton, read at call time, so a changed nickname is
     * picked up on the next join.
     */
    fun joinLottery(lottery_id: String): Observable<BaseResp<Any>> {
        var JsonObject = JsonObject().also {
            it.addProperty("lottery_id", lottery_id)
            it.addProperty("nick", UnityBean.getmInstance().nikeName)
        }
        return mRepository.mLiveHttpDataSource.lotteryProxyService.doLottery(JsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Passes the request object to the service as given, with no checks here.
     */
    fun postUserAddress(postAddressReq: PostAddressReq): Observable<BaseResp<Any>> {
        return mRepository.mLiveHttpDataSource.lotteryProxyService.postUserAddress(postAddressReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
