/*
 * Loads pages of the peak ranking for a role and city and flags the entries that belong to that
 * role. getQuanguo posts its page to resultData and getNextQuanguo posts to loadMore, which lets a
 * screen replace the list from one and append from the other. Both send the same PeakListRequest
 * and mark the role's own entries in the same way before posting. A failure with a message is
 * shown as a toast. loadMore also receives null when the one-argument failure callback runs or
 * when a page has no body, while resultData is left unchanged in those cases.
 */
package com.tencent.gamehelper.ui.peak.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.ui.peak.net.PeakListRequest
import com.tencent.gamehelper.ui.peak.net.PeakListResponse
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class PeakRnakListViewModel: ViewModel() {
    var resultData: MutableLiveData<PeakListResponse> = MutableLiveData()
    /**
     * Nullable: a value is the page to append, and null tells the observer that the request ended
     * without data.
     */
    var loadMore: MutableLiveData<PeakListResponse?> = MutableLiveData()

    companion object{
    }

    /**
     * Page and peakOpen go into the request unchanged, and no paging state is kept here, so the
     * caller keeps track of page numbers.
     */
    fun getQuanguo(roleId: Long, cityId: Int, page: Int, peakOpen: Int) {
        val retrofitService = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        retrofitService.getpeakranklist(PeakListRequest(roleId, cityId, page, peakOpen))
            .enqueue(object : NetCallback<PeakListResponse>() {
                override fun onFail(errorcode: Int) {
                }

                override fun onFail(errorcode: Int, errMsg: String?) {
                    super.onFail(errorcode, errMsg)
                    TGTToast.showToast(errMsg)
                }

                override fun onSuccessful(t: Result<PeakListResponse>) {
                    val result = t.data
                    if (result != null) {
                        if (result.rankList != null) {
                            // List role ids are strings, so the numeric id is turned into text
                            // before comparing. For example, roleId 42 matches an item whose
                            // roleId is "42", and null items or null ids never match.
                            for (rankItem in result.rankList!!) {
                                //是否自己上榜
                                if (rankItem?.roleId?.equals("" + roleId) == true) {
                                    rankItem.isMy = true
                                }
                            }
                        }
                        // A null body is not posted, so observers of resultData get no signal in
                        // that case.
                        resultData.postValue(result)
                    }
                }
            })
    }

    /**
     * Same request and marking as getQuanguo, but the result goes to loadMore so it can be
     * appended to the list already shown.
     */
    fun getNextQuanguo(roleId: Long, cityId: Int, page: Int, peakOpen: Int) {
        val retrofitService = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        retrofitService.getpeakranklist(PeakListRequest(roleId, cityId, page, peakOpen))
            .enqueue(object : NetCallback<PeakListResponse>() {
                override fun onFail(errorcode: Int) {
                    // A failed page posts null, so the list can release its load-more guard.
                    loadMore.postValue(null)
                }

                override fun onFail(errorcode: Int, errMsg: String?) {
                    super.onFail(errorcode, errMsg)
                    TGTToast.showToast(errMsg)
                }

                override fun onSuccessful(t: Result<PeakListResponse>) {
                    val result = t.data
                    if (result != null) {
                        if (result.rankList != null) {
                            for (rankItem in result.rankList!!) {
                                //是否自己上榜
                                if (rankItem?.roleId?.equals("" + roleId) == true) {
                                    rankItem.isMy = true
                                }
                            }
                        }
                        loadMore.postValue(result)
                    } else {
                        // Posting null here, as on failure, lets the observer know the page
                        // request has ended.
                        loadMore.postValue(null)
                    }
                }
            })
    }
}
