/*
 * Pages through tag information items with OasisGuideTagInfoScene and publishes them as lists of
 * InformationBean. getData posts to resultData and getNextData posts to nextResultData. Both
 * request page mPage and advance it after a parsed list, so getData has to succeed first for the
 * following call to ask for page 2. Both overwrite hasMore from the response, and getNextData also
 * stops on hasMore false or while its previous request is in flight. For loading, getData reports
 * 1 for items, 2 for an empty or missing list and 3 for an error, while getNextData posts only 1.
 */
package com.tencent.gamehelper.ui.oasis.details.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.ui.information.InfoItem
import com.tencent.gamehelper.ui.oasis.details.model.OasisChooseItemBean
import com.tencent.gamehelper.ui.oasis.details.net.OasisGuideTagInfoScene
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter

import org.json.JSONObject

class OasisGuideViewModel : ViewModel() {

    var loading = MutableLiveData<Int>()
    val resultData = MutableLiveData<ArrayList<InformationBean>>()
    val nextResultData = MutableLiveData<ArrayList<InformationBean>>()
    /**
     * Assigned as f_channelId to each bean parsed in both loaders.
     */
    val CHANNELID_CONTEST = -10086L
    /**
     * Overwritten by each successful response; a missing "data" or "hasMore" counts as false,
     * which ends paging.
     */
    var hasMore = true
    /**
     * Guards only getNextData; getData neither checks nor sets it.
     */
    private var isLoading = false
    var chooseType = MutableLiveData<OasisChooseItemBean>()

    /**
     * The page to request next; it starts at 1 and only the success paths advance it.
     */
    var mPage: Int = 1

    fun getData(mTagId: String, sort: Int, categoryId: String, infoType: String) {
        val scene =
            OasisGuideTagInfoScene(20004, mTagId, mPage, 16 / 9f, sort, categoryId, infoType)
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                subCode: Int,
                errMsg: String?,
                data: JSONObject?,
                scene: Any?
            ) {
                if (errCode == 0 && subCode == 0) {
                    data?.let {
                        val jsonObj = it.optJSONObject("data")
                        // Example: a "data" object without "hasMore" gives false, so a later
                        // getNextData returns without sending a request.
                        hasMore = jsonObj?.optBoolean("hasMore", false) ?: false
                        jsonObj?.let {
                            val dataList = it.optJSONArray("list")
                            dataList?.let {
                                val resultData = ArrayList<InformationBean>()
                                val listLength = dataList.length()
                                for (i in 0 until listLength) {
                                    val dataObj = dataList.optJSONObject(i)
                                    val informationBean = InformationBean(dataObj)
                                    informationBean.f_belongToColumnId = 0
                                    informationBean.f_channelId = CHANNELID_CONTEST
                                    informationBean.f_gameId = 20004
                                    informationBean.f_type =
                                        InfoItem.getType(informationBean.f_infoType)
                                    // Video items replace the type mapped from f_infoType with 14.
                                    if (informationBean.f_isVideo == 1) {
                                        informationBean.f_type = 14
                                    }
                                    informationBean.sort = sort
                                    informationBean.categoryId = categoryId
                                    resultData.add(informationBean)
                                }
                                if(resultData.isEmpty()){
                                    loading.postValue(2)
                                }else{
                                    // With no further pages, a bean with isEmpty true is appended
                                    // as the end row. Example: 10 items and hasMore false post 11
                                    // beans, and mPage goes from 1 to 2.
                                    if(hasMore == false){
                                        val ib = InformationBean()
                                        ib.isEmpty = true
                                        resultData.add(ib)
                                    }
                                    mPage += 1
                                    loading.postValue(1)
                                    // The qualified name is needed because the local list shadows
                                    // the resultData property.
                                    this@OasisGuideViewModel.resultData.postValue(resultData)
                                }

                            }
                        } ?: run {
                            // Reached when "data" or its "list" is missing: the let chain ends in
                            // dataList?.let, which yields null in that case, so the elvis branch
                            // runs.
                            loading.postValue(2)
                        }
                    } ?: run {
                        // Only a null response object reaches this branch, because the inner chain
                        // returns Unit whenever data is present.
                        loading.postValue(3)
                    }
                }else{
                    loading.postValue(3)
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Fetches the following page into nextResultData, returning at once while isLoading is set or
     * hasMore is false. Unlike getData, it posts an empty page with loading 1 and posts nothing
     * when "data" or "list" is missing.
     */
    fun getNextData(mTagId: String, sort: Int, categoryId: String, infoType: String) {
        if (isLoading) return
        if (hasMore == false) {
            return
        }
        isLoading = true
        val scene =
            OasisGuideTagInfoScene(20004, mTagId, mPage, 16 / 9f, sort, categoryId, infoType)
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                subCode: Int,
                errMsg: String?,
                data: JSONObject?,
                scene: Any?
            ) {
                if (errCode == 0 && subCode == 0) {
                    data?.let {
                        val jsonObj = it.optJSONObject("data")
                        hasMore = jsonObj?.optBoolean("hasMore", false) ?: false

                        jsonObj?.let {
                            val dataList = it.optJSONArray("list")
                            dataList?.let {
                                val resultData = ArrayList<InformationBean>()
                                val listLength = dataList.length()
                                for (i in 0 until listLength) {
                                    val dataObj = dataList.optJSONObject(i)
                                    val informationBean = InformationBean(dataObj)
                                    informationBean.f_belongToColumnId = 0
                                    informationBean.f_channelId = CHANNELID_CONTEST
                                    informationBean.f_gameId = 20004
                                    informationBean.f_type =
                                        InfoItem.getType(informationBean.f_infoType)
                                    if (informationBean.f_isVideo == 1) {
                                        informationBean.f_type = 14
                                    }
                                    informationBean.sort = sort
                                    informationBean.categoryId = categoryId
                                    resultData.add(informationBean)
                                }

                                // The end row is added even to an empty page, so an empty last
                                // page posts a single isEmpty bean.
                                if(hasMore == false){
                                    val ib = InformationBean()
                                    ib.isEmpty = true
                                    resultData.add(ib)
                                }

                                mPage += 1
                                loading.postValue(1)
                                this@OasisGuideViewModel.nextResultData.postValue(resultData)
                            }
                        }
                    }
                    // isLoading is cleared after each callback, on success or error, so a later
                    // call can request again.
                    isLoading = false
                } else {
                    isLoading = false
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)
    }

}
