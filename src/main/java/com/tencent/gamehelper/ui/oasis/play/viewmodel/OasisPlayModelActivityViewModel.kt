/*
 * Fetches a play-page listing through OasisApi and exposes the results as LiveData for a screen to
 * observe. loadHomePage requests one tag and sort pair and fills both the tag list and the summary
 * list. changePage sends the same request but replaces only the summary list, so the tag bar stays
 * as it was when the tag or sort changes. Both methods report their outcome through loading, and
 * every non-empty summary list ends with an extra footer item. Results are published with
 * postValue, so the callbacks may run off the main thread.
 */
package com.tencent.gamehelper.ui.oasis.play.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisTogeItemBean
import com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean
import com.tencent.gamehelper.ui.oasis.play.net.OasisPlayPageRequest
import com.tencent.gamehelper.ui.oasis.play.net.OasisTogePlayPageResponse
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService

class OasisPlayModelActivityViewModel : ViewModel() {

    var status : MutableLiveData<Int> = MutableLiveData<Int>()

    var tagData : MutableLiveData<ArrayList<ModelTypeBean>> = MutableLiveData()
    var summarData : MutableLiveData<ArrayList<OasisTogeItemBean>> = MutableLiveData()
    // Load state: 1 loaded, 2 nothing to show, 3 request failed
    var loading : MutableLiveData<Int> = MutableLiveData()
    var typeClick : MutableLiveData<Int> = MutableLiveData()
    var changTypeData : MutableLiveData<ModelTypeBean> = MutableLiveData()
    var refresh : MutableLiveData<Boolean> = MutableLiveData()
    var homePageData : MutableLiveData<OasisHomeBean> = MutableLiveData()
    var gotoTogeDetails : MutableLiveData<OasisTogeItemBean> = MutableLiveData()
    fun loadHomePage(tagId:Int,sort:Int)
    {
        val gameHomePage = DataApiService.createApi(OasisApi::class.java) as OasisApi
        gameHomePage.getOasisTogePlayPage(OasisPlayPageRequest(tagId,sort)).enqueue(object:
            NetCallback<OasisTogePlayPageResponse>(){
            override fun onSuccessful(response: Result<OasisTogePlayPageResponse>) {
                // A response with null data posts nothing, so loading and both lists keep their
                // previous values.
                response.data?.let {
                    if(it.tags!= null && it.tags.isNotEmpty())
                    {
                        val tagDatas = arrayListOf<ModelTypeBean>()
                        it.tags.forEach { bean ->
                            var tagDataItem = ModelTypeBean()
                            tagDataItem.tabId = bean.Id
                            tagDataItem.tabName = bean.name
                            // Only a tag whose name equals this literal starts selected. If no tag
                            // matches, no tag is marked.
                            if(tagDataItem.tabName == "全部"){
                                tagDataItem.click = true
                            }
                            tagDatas.add(tagDataItem)
                        }
                        tagData?.postValue(tagDatas)

                        // loading can be posted twice in one callback. postValue delivers only the
                        // latest pending value, so the summary branch below usually decides what
                        // observers see. For example, tags present but an empty summary ends as 2.
                        loading.postValue(1)
                    }else{
                        loading.postValue(2)
                        tagData?.postValue(arrayListOf())
                    }

                    if(it.summary != null && it.summary.isNotEmpty()){
                        val summarys = arrayListOf<OasisTogeItemBean>()
                        it.summary.forEach { bean ->
                            var summaryDataItem = OasisTogeItemBean().parm(bean)
                            summarys.add(summaryDataItem)
                        }
                        // A blank bean with showType 1 is appended as the last row, so three
                        // server items give a list of four.
                        var footer = OasisTogeItemBean()
                        footer.showType = 1
                        summarys.add(footer)
                        summarData.postValue(summarys)
                        loading.postValue(1)
                    }else{
                        loading.postValue(2)
                        summarData.postValue(arrayListOf())
                    }
                }

            }

            override fun onFail(errorCode: Int) {
                // On failure neither list is cleared, so both keep whatever they held before state
                // 3.
                loading.postValue(3)
            }
        })
    }
    /**
     * Refreshes only the summary list for a new tag or sort and leaves tagData untouched.
     */
    fun changePage(tagId:Int,sort:Int)
    {
        val gameHomePage = DataApiService.createApi(OasisApi::class.java) as OasisApi
        gameHomePage.getOasisTogePlayPage(OasisPlayPageRequest(tagId,sort)).enqueue(object:
            NetCallback<OasisTogePlayPageResponse>(){
            override fun onSuccessful(response: Result<OasisTogePlayPageResponse>) {
                response.data?.let {
                    if(it.summary != null && it.summary.isNotEmpty()){
                        val summarys = arrayListOf<OasisTogeItemBean>()
                        it.summary.forEach { bean ->
                            var summaryDataItem = OasisTogeItemBean().parm(bean)
                            summarys.add(summaryDataItem)
                        }
                        var footer = OasisTogeItemBean()
                        footer.showType = 1
                        summarys.add(footer)
                        summarData.postValue(summarys)
                    }else{
                        summarData.postValue(arrayListOf())
                    }
                    // Unlike loadHomePage, an empty summary here still reports 1, so the empty
                    // state is signalled only by the empty list itself.
                    loading.postValue(1)
                }
            }
            override fun onFail(errorCode: Int) {
                // summarData keeps its previous list here, so observers see state 3 next to the
                // earlier results.
                loading.postValue(3)
            }
        })
    }
}
