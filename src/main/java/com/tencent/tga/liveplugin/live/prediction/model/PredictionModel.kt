/*
 * Builds request bodies for the prediction endpoints and passes them to predictionProxyService
 * from the repository's live HTTP data source. Every method returns that service's Observable with
 * subscription moved to the io scheduler and results observed on the Android main thread, so
 * observers may touch views directly. No state is kept between calls.
 */
package com.tencent.tga.liveplugin.live.prediction.model

import com.google.gson.JsonObject
import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.live.prediction.bean.DoPredictBean
import com.tencent.tga.liveplugin.live.prediction.bean.PredictOrderResultResp
import com.tencent.tga.liveplugin.live.prediction.bean.PredictRecordResp
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PredictionModel : BaseModel() {

    fun getPrediction(): Observable<Prediction> {
        return mRepository.mLiveHttpDataSource.predictionProxyService.getPrediction()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPredictionOdds(id: String): Observable<BaseResp<List<Float>>> {
        // Sends the id as {"id": id}; the reply wraps a list of float odds in BaseResp.
        var body = JsonObject()
        body.addProperty("id", id)
        return mRepository.mLiveHttpDataSource.predictionProxyService.getPredictionOdds(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun doPredict(
        predictId: String,
        position: Int,
        selectId: Int,
        amount: Float
    ): Observable<BaseResp<PredictOrderResultResp>> {
        // The four arguments go into DoPredictBean in the same order; that bean's serialized form
        // decides the field names sent.
        var body = DoPredictBean(predictId, position, selectId, amount)
        return mRepository.mLiveHttpDataSource.predictionProxyService.doPredict(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPredictionRecord(status: Int): Observable<BaseResp<PredictRecordResp>> {
        var body = JsonObject()
        // lastTime is always sent as an empty string, and status goes out under the key state.
        body.addProperty("lastTime", "")
        body.addProperty("state", status)
        return mRepository.mLiveHttpDataSource.predictionProxyService.getPredictionRecord(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getPredictionRecords(id: String): Observable<PredictRecordResp> {
        val body = JsonObject()
        body.addProperty("id", id)
        // Unlike getPredictionRecord, this posts only an id to getHpjyPredictionOrders and yields
        // a PredictRecordResp without the BaseResp wrapper.
        return mRepository.mLiveHttpDataSource.predictionProxyService.getHpjyPredictionOrders(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
