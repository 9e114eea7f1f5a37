/*
 * Requests the zone tab list from OasisApi asynchronously and reports the outcome through two
 * LiveData fields, with loading tracking the state and tagData holding the response body, so
 * observers should watch both after calling loadHomePage.
 */
package com.tencent.gamehelper.ui.oasis.discussion.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.ui.oasis.discussion.net.WOasisZonetablistRequest
import com.tencent.gamehelper.ui.oasis.discussion.net.WOasisZonetablistResponse
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService

class WOasisDiascussionViewModel: ViewModel() {
    // 0 = loading, 1 = loaded, 2 = no data, 3 = failed
    var loading: MutableLiveData<Int> = MutableLiveData()
    /**
     * This is only set when a call returns non-null data, so on failure or empty data it keeps its
     * previous value.
     */
    var tagData: MutableLiveData<WOasisZonetablistResponse?> = MutableLiveData()

    fun loadHomePage() {
        // postValue can be called from any thread, and the network callbacks below use it the same
        // way.
        loading.postValue(0)
        var api = DataApiService.createApi(OasisApi::class.java) as OasisApi
        val request=WOasisZonetablistRequest()

        api.zonetablist(request).enqueue(object : NetCallback<WOasisZonetablistResponse>() {
            override fun onFail(errorCode: Int) {
                loading.postValue(3)
            }

            override fun onSuccessful(response: Result<WOasisZonetablistResponse>) {
                // A successful call with null data posts state 2, not 3, so "no data" stays
                // separate from a failed request.
                if (response?.data!=null) {
                    tagData?.postValue(response.data)
                    loading.postValue(1)
                }else{
                    loading.postValue(2)
                }
            }
        })
    }
}
