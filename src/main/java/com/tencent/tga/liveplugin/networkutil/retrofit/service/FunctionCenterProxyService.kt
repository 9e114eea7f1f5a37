/*
 * Declares Retrofit endpoints for the function center. Each method maps a relative POST path,
 * resolved against the Retrofit instance's base URL, to an RxJava Observable of the parsed
 * response bean.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.service

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackPackBean
import com.tencent.tga.liveplugin.live.functioncenter.bean.BackTreasureBoxBean
import com.tencent.tga.liveplugin.live.functioncenter.bean.FunctionCenterBean
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface FunctionCenterProxyService {

    // 获取助手入口配置
    @POST("getHelperFunctionCenter")
    fun getFunCenterCfg(): Observable<FunctionCenterBean>

    // 获取背包列表
    @POST("getHpjyhelperUserBackpack")
    fun getBackpack(): Observable<BaseResp<ArrayList<BackPackBean>>>

    // 打开宝箱
    @POST("doHpjyhelperTreasureBox")
    fun openTreasureBox(@Body mGiftBean: JsonObject): Observable<BaseResp<ArrayList<BackTreasureBoxBean>>>
}
