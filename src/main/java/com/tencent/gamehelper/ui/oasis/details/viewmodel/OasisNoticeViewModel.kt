/*
 * Sends edited notice text for one module through the API service and reports the outcome on two
 * LiveData fields: publicSuccess receives the server's tips on success, and publicFail receives
 * true on failure.
 */
package com.tencent.gamehelper.ui.oasis.details.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.ui.oasis.details.net.OasisNoticResponse
import com.tencent.gamehelper.ui.oasis.details.net.OasisNoticeRequest
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService

class OasisNoticeViewModel : ViewModel() {
    var publicSuccess = MutableLiveData<String>()
    var publicFail = MutableLiveData<Boolean>()

    fun getData(modeId: String, noticText: String) {
        val result = (DataApiService.createApi(OasisApi::class.java) as OasisApi).editOasisNotice(OasisNoticeRequest().apply {
            this.modId = modeId
            this.text = noticText
        })
        result.enqueue(object : NetCallback<OasisNoticResponse>() {
            override fun onSuccessful(response: Result<OasisNoticResponse>) {
                // A successful result with no data posts to neither field, so observers see no
                // outcome.
                response?.data?.let {
                    publicSuccess.postValue(it.tips)
                }
            }

            override fun onFail(errorCode: Int) {
                publicFail.postValue(true)
            }

        })
    }

}
