/*
 * Loads the current prediction, its odds and its order records through the model and publishes
 * each as LiveData for the prediction panel. Broadcasts arrive as pairs through updatePrediction,
 * which changes the held Prediction in place and then reassigns it so observers fire. A result for
 * another prediction id is parked in boxResultMap until getPrediction loads that id. A countdown
 * timer posts uc.finishEvent when it completes, and on the way it refreshes odds at every update
 * interval while the status is 1.
 */
package com.tencent.tga.liveplugin.live.prediction.model

import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.tencent.protocol.tga.predict.PredictClearingBroadcastMsg
import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.common.util.RxTimerUtil
import com.tencent.tga.liveplugin.live.prediction.bean.PredictOrderResultResp
import com.tencent.tga.liveplugin.live.prediction.bean.PredictRecordResp
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction
import com.tencent.tga.liveplugin.live.prediction.utils.PredictUtils
import com.tencent.tga.liveplugin.networkutil.PBDataUtils
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

import com.tencent.tga.liveplugin.base.util.AppLogUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PredictionViewModel(application: Application, repository: TGARepository): CommViewModel<PredictionModel>(application, repository) {
    private val TAG : String = PredictionViewModel::class.java.simpleName

    var mPredictRecordResp = MutableLiveData<PredictRecordResp>() // 预言记录
    var mCurPredictRecord = MutableLiveData<List<PredictRecordResp.PredictRecord>>()
    var mPrediction = MutableLiveData<Prediction>()

    var mPredictOddsResp = MutableLiveData<List<Float>>()
    var mPredictOrderResultResp = SingleLiveEvent<BaseResp<PredictOrderResultResp>>()

    private var mDisposable : Disposable? = null

    // Results received for a prediction other than the current one, keyed by prediction id
    private var boxResultMap = HashMap<String, Prediction.Result>()

    /**
     * Both config values are read once, on first use, through lazy; the second argument is passed
     * as the fallback.
     */
    private val mUpdateOddsInterval: Int by lazy { PredictUtils.getIntConfig("predict_odds_update_interval", 30) }
    private val mAutoCloseDuration: Int by lazy { PredictUtils.getIntConfig("predict_panel_auto_close", 5) }

    /**
     * Set to true whenever a prediction is loaded or updated, and set to false when a kind 2
     * broadcast moves the status to 2, or when a loaded prediction has ended and already_predicted
     * is null or 0.
     */
    var isForce = false
    /**
     * True while auto close is disabled by setAutoCloseable(false); initTimer takes it as its
     * default argument.
     */
    var lockTimer = false

    /**
     * Disposing the old countdown first keeps startTimer from leaving two countdowns running,
     * which would post finishEvent twice.
     */
    private fun cancelTimer() {
        mDisposable?.dispose()
        mDisposable = null
    }

    /**
     * A response with an empty id is dropped and leaves mPrediction unchanged, so the panel keeps
     * whatever it held before.
     */
    private fun getPrediction() {
        mModel.getPrediction()
            .subscribe(object : CommonObserver<Prediction>(){
                override fun onError(errorCode: Int, errorMsg: String?) {
                    AppLogUtil.e(TAG, "getPrediction errorCode: $errorCode, errorMsg: $errorMsg")

                }

                override fun onSuccess(t: Prediction) {
                    try {
                        AppLogUtil.d(TAG, "getPrediction onSuccess: $t")
                        if (t.id.isEmpty()) {
                            return
                        }
                        isForce = true
                        mPrediction.value = t.also {
                            // remove() both reads and discards the parked result, so a result is
                            // applied only once, even if the same prediction is fetched again.
                            boxResultMap.remove(it.id)?.let {  result ->
                                AppLogUtil.e(TAG, "处理信箱预言结果: $result")
                                it.predictResult = result.result
                                it.income = result.income
                            }
                            if (it.isPredictEnd) {
                                if ((it.already_predicted ?: 0) == 0) {
                                    isForce = false
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Restarts the countdown from the full duration unless it is locked; a plain initTimer() call
     * does nothing while lockTimer is true.
     */
    fun initTimer(lock: Boolean = lockTimer) {
        if (lock) {
            return
        }
        cancelTimer()
        startTimer()
    }

    private fun startTimer() {
        RxTimerUtil.countdown(mAutoCloseDuration)
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                        Log.i(TAG, "onComplete")
                        uc.finishEvent.postValue(null)
                        cancelTimer()
                    }

                    // The stored disposable is what cancelTimer disposes; without it the countdown
                    // could not be stopped early.
                    override fun onSubscribe(d: Disposable) {
                        mDisposable = d
                    }

                    override fun onNext(t: Any) {
                        // With an interval of 30, tick values of 30 and 60 trigger a refresh and
                        // tick 0 does not; odds are fetched only while the current prediction has
                        // status 1.
                        val time = (t as Number).toInt()
                        if (time != 0 && time % mUpdateOddsInterval == 0) {
                            if (mPrediction.value?.status == 1) {
                                getPredictionOdds()
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Success and failure both post to the same SingleLiveEvent. On failure a BaseResp is built
     * from the error code and message, so observers handle one type either way.
     */
    fun doPredict(id: String, option: Int, amount: Int, odds: Float) {
        mModel.doPredict(id, option, amount, odds).subscribe(object : CommonObserver<BaseResp<PredictOrderResultResp>>() {
            override fun onError(errorCode: Int, errorMsg: String) {
                AppLogUtil.e(TAG, "doPredict error, code = $errorCode， errorMsg：$errorMsg")
                val resp = BaseResp<PredictOrderResultResp>().apply {
                    result = errorCode
                    msg = errorMsg
                }
                mPredictOrderResultResp.postValue(resp)
            }

            override fun onSuccess(resp: BaseResp<PredictOrderResultResp>) {
                AppLogUtil.e(TAG, "doPredict return, result = ${resp.result} ,msg = ${resp.msg}")
                mPredictOrderResultResp.postValue(resp)
            }
        })
    }

    fun fetch() {
        // When the prediction_switch config is off, nothing is fetched and the LiveData keep their
        // old values.
        if (ConfigHelper.getInstance().getConfig("prediction_switch"))
            getPrediction()
    }

    /**
     * Odds are always asked for the currently held prediction; the call is skipped when none is
     * loaded or its id is empty.
     */
    fun getPredictionOdds() {
        val id = mPrediction.value?.id
        if (id.isNullOrEmpty()) {
            AppLogUtil.d(TAG, "getPredictionOdds id is null")
            return
        }
        mModel.getPredictionOdds(id)
                .subscribe(object : CommonObserver<BaseResp<List<Float>>>(){
                    override fun onError(errorCode: Int, errorMsg: String?) {
                        AppLogUtil.e(TAG, "get predict odds error Code = $errorCode, errorMsg:$errorMsg")
                    }

                    override fun onSuccess(resp: BaseResp<List<Float>>) {
                        mPredictOddsResp.postValue(resp.data)
                    }
                })
    }

    fun getPredictionRecord(state: Int) {
        // Null is posted on error. A successful but null response posts nothing at all.
        mModel.getPredictionRecord(state).subscribe(object : CommonObserver<BaseResp<PredictRecordResp>>() {
            override fun onError(errorCode: Int, errorMsg: String?) {
                AppLogUtil.e(TAG,"getPredictionRecord errorCode: $errorCode, errorMsg: $errorMsg")
                mPredictRecordResp.postValue(null)
            }

            override fun onSuccess(t: BaseResp<PredictRecordResp>?) {
                t?.also {
                    mPredictRecordResp.postValue(it.data)
                }
            }
        })
    }

    /**
     * Null is posted for an empty id and on failure, so observers can clear their old list.
     */
    fun getPredictionRecords(id: String?) {
        if (id.isNullOrEmpty()) {
            AppLogUtil.d(TAG, "getPredictionRecord id is null")
            mCurPredictRecord.postValue(null)
            return
        }
        mModel.getPredictionRecords(id).subscribe(object : CommonObserver<PredictRecordResp>(){
            override fun onError(errorCode: Int, errorMsg: String?) {
                AppLogUtil.e(TAG, "getPredictionRecord errorCode: $errorCode, errorMsg: $errorMsg")
                mCurPredictRecord.postValue(null)
            }

            override fun onSuccess(t: PredictRecordResp) {
                mCurPredictRecord.postValue(t.orders)
            }
        })
    }

    /**
     * Passing true restarts the countdown even if one is running. Passing false stops it and sets
     * lockTimer, which also blocks later default initTimer calls.
     */
    fun setAutoCloseable(closeable: Boolean) {
        lockTimer = !closeable
        if (closeable) {
            cancelTimer()
            startTimer()
        } else {
            cancelTimer()
        }
    }

    fun updatePrediction(prediction: Prediction) {
        isForce = true
        mPrediction.value = prediction
    }

    /**
     * The first element picks the broadcast kind (2, 3 or 4). Every early return skips the final
     * reassignment, so ignored broadcasts never notify observers. The status only moves forward: a
     * kind 2 broadcast moves status 1 to 2, and a repeated one at status 2 is ignored.
     */
    fun updatePrediction(pair: Pair<*, *>) {
        var prediction = mPrediction.value
        prediction?.also {
            when (pair.first) {
                2 -> {
                    if (pair.second == it.id) {
                        if (it.status < 2) {
                            it.status = 2
                            isForce = false
                        } else {
                            return
                        }
                    } else {
                        return
                    }
                }
                3 -> {
                    // For kind 3 the second element must be a PredictClearingBroadcastMsg; any
                    // other type makes this cast throw.
                    var broadcast = pair.second as PredictClearingBroadcastMsg
                    val id = PBDataUtils.byteString2String(broadcast.id)
                    if (id == it.id) {
                        // The branch is empty on purpose: execution continues only when the status
                        // is below 3, and otherwise the broadcast is dropped.
                        if (it.status < 3) {
                        } else {
                            return
                        }
                    } else {
                        return
                    }
                    var answer: Prediction.Option? = null
                    // The answer option is rebuilt from the protobuf fields, with null odds taken
                    // as 0.
                    broadcast.answer?.also { option ->
                        answer = Prediction.Option(
                            PBDataUtils.byteString2String(option.content),
                            option.odds ?: 0F,
                            PBDataUtils.byteString2String(option.url),
                            0
                        )
                    }

                    it.status = 3
                    // A refund flag of 1 sets predictResult to 2; any other value leaves the
                    // result unchanged.
                    broadcast.refund?.also { refund ->
                        if (refund == 1) {
                            it.predictResult = 2
                        }
                    }
                    answer?.also { answer ->
                        it.answer = answer
                    }
                    isForce = true
                }
                4 -> {
                    val resultBroadcast = pair.second as Prediction.Result

                    if (resultBroadcast.id != it.id) { // 当前对局结果还没出，这个结果先缓存到
                        boxResultMap[resultBroadcast.id] = resultBroadcast
                        return
                    }

                    // Only a status above 4 is ignored, so a repeated result broadcast at status 4
                    // writes the same values again and notifies observers again.
                    if (it.status > 4) {
                        return
                    } else {
                        it.status = 4
                    }
                    it.predictResult = resultBroadcast.result
                    it.income = resultBroadcast.income
                    it.answer = resultBroadcast.answer
                    isForce = true
                }
            }
        }
        // The same mutated object is assigned back so LiveData dispatches it. This also runs for
        // kinds other than 2 to 4, and it assigns null again when no prediction is held.
        mPrediction.value = prediction
    }
}
