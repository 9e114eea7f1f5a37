/*
 * Turns RedPacketModel requests into LiveData updates for the UI. fetch() first posts a reset
 * event and then loads the packet list only while the hongbao_switch config is on. On success each
 * request posts its payload to its own holder, and on error it posts null, so observers must treat
 * null as a failed request. Ranking results go either to mUserBeanForDanmu or to mUserBean,
 * depending on the isFromDanmu flag given by the caller; mUserBean also carries the activity id
 * the ranking belongs to.
 */
package com.tencent.tga.liveplugin.live.redpacket.model

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketIdResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserBeanWithId
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketUserResp
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver

import h.c.a.a

class RedPacketViewModel(application: Application, repository: TGARepository) : CommViewModel<RedPacketModel>(application, repository) {
    private val TAG = RedPacketViewModel::class.java.simpleName
    var mRedPacketBeanList : SingleLiveEvent<ArrayList<RedPacketResp.RedPacketBean>> = SingleLiveEvent()
    var mUserBeanForDanmu : SingleLiveEvent<ArrayList<RedPacketUserResp.RedPacketUserBean>> = SingleLiveEvent()
    var mUserBean : MutableLiveData<RedPacketUserBeanWithId> = MutableLiveData()
    var mRemainRedEnvelopeIdList : SingleLiveEvent<HashMap<String,Int>> = SingleLiveEvent()
    var mSortRedPacketBeanList : SingleLiveEvent<ArrayList<RedPacketResp.RedPacketBean>> = SingleLiveEvent()
    /**
     * This event carries no payload; observers react only to its firing, which always posts null.
     */
    var mResetEvent : SingleLiveEvent<Void?> = SingleLiveEvent()

    private fun reset() {
        mResetEvent.postValue(null)
    }

    fun fetch() {
        reset()
        // When the switch is off, only the reset event fires and no list request is sent.
        if (ConfigHelper.getInstance().getConfig("hongbao_switch")) {
            getRedPacketList()
        }
    }

    fun getRedPacketList() {
        // mModel is asserted non-null, so calling this before the model exists throws
        // NullPointerException.
        mModel!!.getRedPacketList()
            .subscribe(object : CommonObserver<RedPacketResp>() {
                override fun onSuccess(beanData: RedPacketResp?) {
                    if (beanData != null) {
                        a.a(TAG, "${beanData.data}")
                    }
                    // Only result 0 with at least one packet is delivered; a successful but empty
                    // list posts nothing, so observers keep their previous value.
                    if (beanData?.result == 0 && beanData.hongbao_list.isNotEmpty()) {
                        mRedPacketBeanList.postValue(beanData.hongbao_list)
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    // A null list marks the failure for observers.
                    mRedPacketBeanList.postValue(null)
                }
            })
    }

    fun getRedPacketUserList(isFromDanmu : Boolean, type: Boolean, activityId : String) {
        mModel!!.getRedPacketUserList(type, activityId)
            .subscribe(object : CommonObserver<RedPacketUserResp>() {
                override fun onSuccess(beanData: RedPacketUserResp?) {
                    // Like the packet list, an empty ranking posts nothing, while any error posts
                    // null to the holder that success would have used.
                    if (beanData?.result == 0 && beanData.rank_list.isNotEmpty()) {
                        if (isFromDanmu) {
                            // The posted value comes from the isFromDanmu flag captured at call
                            // time, not from the ranking type.
                            mUserBeanForDanmu.postValue(beanData.rank_list)
                        }
                        else mUserBean.postValue(RedPacketUserBeanWithId(activityId, beanData.rank_list))
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    if (isFromDanmu) {
                        mUserBeanForDanmu.postValue(null)
                    }
                    else mUserBean.postValue(null)
                }
            })
    }

    fun getRemainRedEnvelope(idList : ArrayList<String>) {
        mModel!!.getRemainRedEnvelope(idList)
            .subscribe(object : CommonObserver<RedPacketIdResp>() {
                override fun onSuccess(beanData: RedPacketIdResp?) {
                    // A response without amount_info posts nothing, whereas onError posts null, so
                    // observers see null only for failed requests.
                    beanData?.amount_info?.let {
                        mRemainRedEnvelopeIdList.postValue(beanData.amount_info)
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    mRemainRedEnvelopeIdList.postValue(null)
                }
            })
    }

}
