/*
 * Holds lottery state for the UI and turns LotteryModel calls into LiveData updates. fetch loads
 * the config only when the lottery_switch config is on, and only a config with a non-empty
 * lottery_id reaches mLotteryBean. Result lookups post to mLotteryResultRsp, with null on error.
 * Join and address posting answer through SingleLiveEvents. Because the model delivers on the main
 * thread, those handlers set values directly, while a failed or empty address post shows a toast
 * instead. mModel must be set before any call, or the !! throws.
 */
package com.tencent.tga.liveplugin.live.lottery.model

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryBean
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResp
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp
import com.tencent.tga.liveplugin.live.lottery.bean.PostAddressReq
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

class LotteryViewModel(application: Application, repository: TGARepository) : CommViewModel<LotteryModel>(application, repository) {
    private val TAG = LotteryViewModel::class.java.simpleName

    /**
     * Latest usable lottery config; it only changes when a config with a non-empty lottery_id
     * arrives.
     */
    var mLotteryBean = MutableLiveData<LotteryBean>()

    /**
     * Result of the last lookup; it holds null after a failed request, so observers must handle
     * null.
     */
    var mLotteryResultRsp = MutableLiveData<LotteryResultRsp>()

    /**
     * One-shot outcome of an address post, so a re-subscribing observer does not replay an old
     * submission.
     */
    var mPostResult = SingleLiveEvent<BaseResp<Any>>()

    /**
     * One-shot outcome of a join, carrying either the server response or a built error response.
     */
    var mJoinResult = SingleLiveEvent<BaseResp<Any>>()

    /**
     * Silently drops null configs and configs with an empty id. For example, lottery_id "" posts
     * nothing, so the previous mLotteryBean value stays.
     */
    private fun dataHandler(lotteryBean: LotteryBean?) {
        if (lotteryBean == null)
            return
        if (TextUtils.isEmpty(lotteryBean.lottery_id))
            return

        mLotteryBean.postValue(lotteryBean)
    }

    fun fetch() {
        if (ConfigHelper.getInstance().getConfig("lottery_switch"))
            getLotteryInfo()
    }

    fun getLotteryInfo() {
        mModel!!.getLotteryCfg()
                .subscribe(object : CommonObserver<LotteryResp>() {
                    override fun onSuccess(resp: LotteryResp?) {
                        resp?.let { dataHandler(it.lottery) }
                    }

                    override fun onError(code: Int, msg: String?) {
                        // Passing null is a no-op in dataHandler, so a failed fetch does not clear
                        // an earlier config.
                        dataHandler(null)
                    }

                })
    }

    fun getResultInfo(lotteryId: String, userClick: Boolean) {
        mModel!!.getLotteryResult(lotteryId)
                .subscribe(object : CommonObserver<LotteryResultRsp>() {
                    override fun onSuccess(resp: LotteryResultRsp?) {
                        resp?.let {
                            // Marks the response as a direct lookup rather than a broadcast, and
                            // records whether the user triggered it, so observers can tell the two
                            // sources apart.
                            it.isBroadCast = false //抽奖结果标志
                            it.userClick = userClick //用户主动点被动
                            mLotteryResultRsp.postValue(resp) }
                    }

                    override fun onError(code: Int, msg: String?) {
                        mLotteryResultRsp.postValue(null)
                    }

                })
    }

    fun joinLottery(lotteryId: String) {
        mModel!!.joinLottery(lotteryId)
                .subscribe(object : CommonObserver<BaseResp<Any>>() {
                    override fun onError(code: Int, msg: String?) {
                        // Wraps the failure in a BaseResp with the error code as result and a
                        // fallback message when msg is null. Observers then read success and
                        // failure through the same type.
                        this@LotteryViewModel.mJoinResult.value = BaseResp<Any>()
                                .also {
                                    it.result = code
                                    it.msg = msg ?: "网络异常"
                                }
                    }

                    override fun onSuccess(resp: BaseResp<Any>?) {
                        // A null success response emits nothing, so observers get no event in that
                        // case.
                        resp?.let { this@LotteryViewModel.mJoinResult.value = it }
                    }
                })
    }

    fun postInfo(postAddressReq: PostAddressReq) {
        mModel!!.postUserAddress(postAddressReq)
                .subscribe(object : CommonObserver<BaseResp<Any>>() {
                    override fun onError(code: Int, msg: String?) {
                        postToast("信息提交异常")
                    }

                    override fun onSuccess(resp: BaseResp<Any>?) {
                        resp?.let {
                            this@LotteryViewModel.mPostResult.value = resp
                        }?: postToast("信息提交异常")
                    }
                })
    }
}
