/*
 * Wraps three requests on the function center proxy service of the shared repository's live HTTP
 * data source: backpack list, function center configuration and opening a treasure box. Each is
 * returned as an Observable that runs the request on the RxJava io scheduler and delivers its
 * result on the Android main thread, so subscribers such as FunctionCenterViewModel can write
 * LiveData values directly. Nothing is sent until a caller subscribes.
 */
package com.tencent.tga.liveplugin.live.functioncenter.modle

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackPackBean
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackTreasureBoxBean
import com.tencent.tga.liveplugin.live.functioncenter.bean.FunctionCenterBean
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FunctionCenterModel : BaseModel() {

    /**
     * 背包接口数据
     */
    fun getBackPack() : Observable<BaseResp<ArrayList<BackPackBean>>> {
        // subscribeOn picks the thread the request runs on, and observeOn moves emissions and
        // errors to the main thread; the other two methods use the same pair.
        return mRepository.mLiveHttpDataSource.functionCenterProxyService
            .getBackpack()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取功能中心配置
     */
    fun getFunCenterCfg() : Observable<FunctionCenterBean> {
        return mRepository.mLiveHttpDataSource.functionCenterProxyService
            .getFunCenterCfg()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 开启宝箱宝物
     */
    fun openBackPack(jsonObject: JsonObject) : Observable<BaseResp<ArrayList<BackTreasureBoxBean>>> {
        // The JsonObject is handed through unchanged as the request payload.
        return mRepository.mLiveHttpDataSource.functionCenterProxyService
            .openTreasureBox(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
