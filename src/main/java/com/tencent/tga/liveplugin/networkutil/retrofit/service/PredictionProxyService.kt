/*
 * Declares the Retrofit POST endpoints for match predictions: topics, odds, placing a prediction,
 * and reading the user's record and orders. Some responses come wrapped in BaseResp, while
 * getPrediction and getHpjyPredictionOrders return their beans directly, so callers must unwrap
 * them differently.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.service

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.live.prediction.bean.DoPredictBean
import com.tencent.tga.liveplugin.live.prediction.bean.PredictOrderResultResp
import com.tencent.tga.liveplugin.live.prediction.bean.PredictRecordResp
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface PredictionProxyService {

    //获取聚合话题
    @POST("getHpjyPrediction")
    fun getPrediction(): Observable<Prediction>

    @POST("getPredictionRecord")
    fun getPredictionRecord(@Body body:JsonObject) :Observable<BaseResp<PredictRecordResp>>

    // 获取聚合话题赔率
    @POST("getHpjyPredictionOdds")
    fun getPredictionOdds(@Body union_ids: JsonObject): Observable<BaseResp<List<Float>>>

    //风云榜助手侧投注
    @POST("doHpjyPredict")
    fun doPredict(@Body dbBean: DoPredictBean): Observable<BaseResp<PredictOrderResultResp>>

    /**
     * Returns the same PredictRecordResp type as getPredictionRecord, but unwrapped and from a
     * different path, and it accepts a nullable body.
     */
    @POST("getHpjyPredictionOrders")
    fun getHpjyPredictionOrders(@Body json: JsonObject?): Observable<PredictRecordResp>
}
