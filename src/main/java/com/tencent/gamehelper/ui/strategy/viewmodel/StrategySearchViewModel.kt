/*
 * Runs two network lookups against the "infoStation" source and hands their results to observers
 * through LiveData. getSearchInfoResult sends a GetSearchResult scene, parses data.infos into a
 * StrategySearchResultBean with getInfoList, and posts it to searchInfoData. getSearchKeyData
 * sends a RelatedWordsScene and posts the non-blank suggestion strings to searchKeyData. Both
 * submit their scenes to SceneCenter and get their answers in callbacks, which is why results are
 * delivered with postValue. selectKeyData is declared here but not written by this class.
 */
package com.tencent.gamehelper.ui.strategy.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.netscene.BaseNetScene
import com.tencent.gamehelper.netscene.GetSearchResult
import com.tencent.gamehelper.ui.search.RelatedWordsScene
import com.tencent.gamehelper.ui.strategy.model.StrategySearchBean
import com.tencent.gamehelper.ui.strategy.model.StrategySearchResultBean
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

class StrategySearchViewModel: ViewModel() {

    companion object {
        private const val TAG = "StrategyHomeViewModel"
    }

    /**
     * Receives a list only when the related-words response carries a "data" array; an empty array
     * still posts an empty list.
     */
    var searchKeyData : MutableLiveData<ArrayList<StrategySearchBean>?> = MutableLiveData()
    var searchInfoData : MutableLiveData<StrategySearchResultBean> = MutableLiveData()
    var selectKeyData : MutableLiveData<String> = MutableLiveData()

    //获取整理搜索数据
    private fun getInfoList(jsonObject: JSONObject) : ArrayList<InformationBean> {

        val list = ArrayList<InformationBean>()
        jsonObject.optJSONArray("list")?.let { json ->
            if (0 < json.length()) {
                val channel = jsonObject.optLong("channel")
                val query = jsonObject.optString("query")
                val option = jsonObject.optString("option")
                val searchType = jsonObject.optString("search_type")
                val feedsRecommendId = jsonObject.optString("feeds_recommend_id")
                val feedsAlgoType = jsonObject.optString("feeds_algo_type")
                for (index in 0 until (json.length())) {
                    val info = InformationBean(json.optJSONObject(index))
                    info.f_channelId = channel
                    info.searchKeyword = query
                    info.sessionId = ""
                    info.option = option
                    info.searchType = searchType
                    info.feedsRecommendId = feedsRecommendId
                    info.feedsAlgoType = feedsAlgoType
                    list.add(info)
                }
            }
        }
        return list
    }

    fun getSearchInfoResult(info: String, sortType: Int) {

        // Starts as a default bean, so a failed or malformed response still produces a bean with
        // the default count and list.
        val resultData = StrategySearchResultBean()

        val scene: BaseNetScene = GetSearchResult("infoStation", info, 1, 100, "", sortType, 0)
        scene.setCallback(object :
                INetSceneCallback {
                override fun onNetEnd(code: Int, subCode: Int, msg: String?, json: JSONObject?, extra: Any?) {
                    if (0 == code && subCode == 0 && json != null) {
                        json.optJSONObject("data")?.let { _j ->
                            _j.optJSONObject("infos")?.let {
                                // totalNums falls back to 0 when absent, so resultCount may differ
                                // from the size of resultList.
                                resultData.resultCount = it.optInt("totalNums", 0)
                                resultData.resultList = getInfoList(it)
                            }
                        }
                    }
                    // Posted on every callback, successful or not, so observers always get an
                    // update after a request.
                    searchInfoData?.postValue(resultData)
                }
            })
        SceneCenter.getInstance().doScene(scene)
    }

    fun getSearchKeyData(keyWork: String) {

        val list = ArrayList<StrategySearchBean>()

        val scene = RelatedWordsScene(keyWork, "infoStation")
        scene.setKeyWordCallBack(object : RelatedWordsScene.onKeyWordCallback {
            override fun onKeyWordCallback(
                code: Int,
                subcode: Int,
                msg: String?,
                json: JSONObject?,
                extra: Any?,
                keyword: String?
            ) {
                // Nothing is posted when json is null or has no "data" array, so observers keep
                // their previous suggestions.
                if (json != null) {
                    json.optJSONArray("data")?.let {
                        for (index in 0 until it.length()) {
                            val name = it.optString(index)
                            // Empty entries are skipped, so a data array of "a", "" and "b" posts
                            // two beans.
                            if (!TextUtils.isEmpty(name)) {
                                val searchBean = StrategySearchBean()
                                searchBean.title = name
                                list.add(searchBean)
                            }
                        }

                        searchKeyData.postValue(list)
                    }
                }
            }
        })
        SceneCenter.getInstance().doScene(scene)
    }
}
