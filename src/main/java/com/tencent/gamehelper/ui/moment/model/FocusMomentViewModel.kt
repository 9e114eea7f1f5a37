/*
 * Loads a topic's mixed feed in hot or newest order and publishes each page through the mixItems
 * LiveData. Both loaders build a request with the stored topic id and send it through SceneCenter.
 * On success they pass the response's data object to handleResult; on failure they show the
 * message as a toast and post an error with an empty list. Hot paging keeps a page counter and
 * newest paging keeps a time cursor; each resets on refresh. The topic id stays 0 until setTopicId
 * is called.
 */
package com.tencent.gamehelper.ui.moment.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.cardfeeds.DataCenter
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.TopicMixItem
import com.tencent.gamehelper.ui.moment.scene.HotTopicMixScene
import com.tencent.gamehelper.ui.moment.scene.NewTopicMixScene
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.tlog.b
import org.json.JSONArray
import org.json.JSONObject

class FocusMomentViewModel : ViewModel() {
    private val TAG = "FocusMomentViewModel"

    /**
     * Both loading modes post to this one LiveData, so its observer receives hot and newest pages
     * alike. postValue lets the network callback post from any thread.
     */
    var mixItems = MutableLiveData<DataResource<List<Any>>>()
    private var mTopicId = 0
    /**
     * Holds the next hot page to request. It starts at 1 and rises by one after each successful
     * hot load.
     */
    private var mPageId = 1
    /**
     * Cursor for newest-order paging. It is "0" on refresh, then takes the response's lastTime, or
     * an empty string if that field is missing.
     */
    private var mFromTime = "0"

    fun setTopicId(id: Int) {
        mTopicId = id
    }

    /**
     * A null data object posts nothing and returns before the list is read. Type 1 entries become
     * FeedItem beans and type 2 entries become InformationBean beans; other types are dropped. An
     * entry whose conversion throws is logged and skipped, so a page can hold fewer items than the
     * list.
     */
    private fun handleResult(jsonObject: JSONObject?, isRefresh: Boolean) {
        val hasMore = jsonObject?.optBoolean("hasMore", false) ?: false
        val dataList = mutableListOf<Any>()

        if (null == jsonObject) {
            mixItems.postValue(DataResource.nothing(null))
            return
        }

        val list = jsonObject.optJSONArray("list") ?: JSONArray()
        for (i in 0 until list.length()) {
            val itemObj = list.getJSONObject(i)
            val type = itemObj.optInt("type", 0)
            try {
                when (type) {
                    1 -> {
                        val feedItem = DataCenter.getBean("FeedItem", arrayOf(itemObj.optJSONObject("content")))
                        dataList.add(feedItem)
                    }
                    2 -> {
                        val item = DataCenter.getBean("InformationBean", arrayOf(itemObj.optJSONObject("content")))
                        dataList.add(item)
                    }
                }
            } catch (e: Exception) {
                b.a(TAG, e.message)
            }
        }

        if (isRefresh) mixItems.postValue(DataResource.success(dataList, hasMore))
        else mixItems.postValue(DataResource.moreSucceed(dataList, hasMore))
    }

    fun loadHotMixItems(isRefresh: Boolean, _fromId: Long, _fromDocId: String) {
        // Example: a refresh resets the counter, so page 1 is requested with fromId 0. On success
        // mPageId becomes 2, and the next load-more asks for page 2 with the caller's fromId.
        val fromId = if (isRefresh) {
            mPageId = 1
            0L
        } else {
            _fromId
        }

        val request = TopicMixItem.HotTopicRequest().apply {
            topicId = mTopicId
            pageId = mPageId
            this.fromId = fromId
            this.fromDocId = _fromDocId
        }

        SceneCenter.getInstance().doScene(HotTopicMixScene(request),
                object : INetSceneCallback {
                    override fun onNetEnd(retCode: Int, subCode: Int, msg: String?, data: JSONObject?, scene: Any?) {
                        if (subCode == 0 && retCode == 0) {
                            val jsonObject = data?.optJSONObject("data")
                            mPageId++
                            handleResult(jsonObject, isRefresh)
                        } else {
                            TGTToast.showToast(msg)
                            mixItems.postValue(DataResource.error(msg, ArrayList()))
                        }
                    }
                }
        )
    }

    fun loadNewMixItems(isRefresh: Boolean, _fromId: Long) {
        val fromId = if (isRefresh) {
            mFromTime = "0"
            0L
        } else {
            _fromId
        }

        val request = TopicMixItem.NewTopicRequest().apply {
            topicId = mTopicId
            fromTime = mFromTime
            this.fromId = fromId
        }

        SceneCenter.getInstance().doScene(NewTopicMixScene(request),
                object : INetSceneCallback {
                    override fun onNetEnd(retCode: Int, subCode: Int, msg: String?, data: JSONObject?, scene: Any?) {
                        if (subCode == 0 && retCode == 0) {
                            val jsonObject = data?.optJSONObject("data")
                            mFromTime = jsonObject?.optString("lastTime", "") ?: ""
                            handleResult(jsonObject, isRefresh)
                        } else {
                            TGTToast.showToast(msg)
                            mixItems.postValue(DataResource.error(msg, ArrayList()))
                        }
                    }
                }
        )
    }
}
