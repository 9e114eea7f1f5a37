/*
 * Fetches pages of moments for one module and publishes the parsed items through momentList.
 * loadMomentData and loadMoreMomentData both pass the isLoading guard, then getData builds a
 * request scene from modId, sortType and the from* fields, and handleResult turns the response
 * list into FeedItem beans. isLoading is set before the request and cleared in the callback, and
 * hasMore from each successful response decides whether load-more may run.
 */
package com.tencent.gamehelper.ui.oasis.details.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.cardfeeds.DataCenter
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.netscene.OasisNewMomentListScene
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.tlog.TLog
import org.json.JSONArray
import org.json.JSONObject

class OasisMomentViewModel : ViewModel() {
    var momentList = MutableLiveData<DataResource<List<Any>>>()
    /**
     * Set in loadMomentData and cleared only in the network callback, so at most one request runs
     * at a time.
     */
    var isLoading: Boolean = false
    var hasMore: Int = 0
    var modId: String = ""
    var fromId: Long = 0
    var fromIds: MutableSet<Long> = HashSet()
    var fromTime: Long = 0
    private val TAG = "OasisMomentViewModel"
    var sortType: Int = 2

    private fun getData(isRefresh: Boolean) {
        // The id set is sent as one "|"-joined string, so {12, 34} becomes "12|34" or "34|12",
        // because HashSet order is not fixed.
        val fromIdsData = TextUtils.join("|", fromIds)
        val scene = OasisNewMomentListScene(modId, sortType, fromId, fromTime, fromIdsData)
        SceneCenter.getInstance().doScene(scene, object : INetSceneCallback {
            override fun onNetEnd(retCode: Int, errCode: Int, msg: String?, response: JSONObject?, extra: Any?) {
                isLoading = false
                if (0 == errCode && 0 == retCode) {
                    var jsonObject: JSONObject? = null
                    if (response != null) {
                        jsonObject = response.optJSONObject("data")
                    }
                    // A missing data object counts as hasMore 0, which blocks later
                    // loadMoreMomentData calls.
                    hasMore = jsonObject?.optInt("hasMore", 0) ?: 0
                    handleResult(jsonObject, isRefresh)
                } else {
                    TGTToast.showToast(msg)
                    momentList.postValue(DataResource.error(msg ?: "网络错误", arrayListOf()))
                }

            }

        })
    }

    private fun handleResult(response: JSONObject?, isRefresh: Boolean) {
        // A missing or empty list posts a nothing state and skips the success post.
        if (response?.optJSONArray("list") == null || response.optJSONArray("list")?.length() == 0) {
            momentList.postValue(DataResource.nothing(arrayListOf()))
            return
        }
        
        val list = mutableListOf<Any>()
        val array = response?.optJSONArray("list") ?: JSONArray()
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            try {
                list.add(DataCenter.getBean("FeedItem", arrayOf(jsonObject)))
            } catch (e: Exception) {
                TLog.e(TAG, e.message)
            }
        }
        // Only hasMore of 1 marks more pages; a refresh posts success, while a page append posts
        // moreSucceed so observers can add to the existing items.
        if (isRefresh) {
            momentList.postValue(DataResource.success(list, hasMore == 1))
        } else {
            momentList.postValue(DataResource.moreSucceed(list, hasMore == 1))
        }
    }


    fun loadMomentData(isRefresh: Boolean) {
        if (isLoading) return
        isLoading = true
        if (isRefresh) {
            fromId = 0
            fromIds = HashSet<Long>()
            fromTime = 0
        }
        getData(isRefresh)
    }

    fun loadMoreMomentData() {
        if (!isLoading && hasMore != 0) {
            loadMomentData(false)
        }
    }

}
