/*
 * Asks the server which of the given recently-viewed items have since been deleted. Info beans
 * contribute their docId and moment beans their feedId to a QueryDelidsScene. A successful
 * response's data.docIds and data.momentIds are posted as string lists under the keys "info" and
 * "moment". An empty input posts nothing(null) straight away. One LiveData is reused across calls,
 * and failed or empty responses post no value at all.
 */
package com.tencent.gamehelper.ui.recentlyviewd.manager

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.netscene.QueryDelidsScene
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter

import org.json.JSONObject

class RecentlyViewedModel(application: Application) : AndroidViewModel(application){

    /**
     * Shared by every call, so an observer sees the result of whichever query finishes last.
     */
    var recentlyViewedDelIds = MutableLiveData<DataResource<Map<String, ArrayList<String>>?>>()

    fun queryRecentlyViewedDelids(beans : List<RecentlyViewedBean>):MutableLiveData<DataResource<Map<String, ArrayList<String>>?>>{
        if (beans.size>0){
            val momentIds = arrayListOf<Long>()
            val docIds = arrayListOf<String>()

            for( bean in beans){
                val infoItem = bean.infoItem
                // A bean with an infoItem is sent only as a doc id, even if it also has a
                // momentItem.
                if (infoItem != null) {
                    docIds.add(infoItem.docId)
                    continue
                }

                bean.momentItem?.let {
                    momentIds.add(it.feedId)
                }
            }
            SceneCenter.getInstance().doScene(QueryDelidsScene(docIds,momentIds),object : INetSceneCallback{
                override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, scene: JSONObject?, netFrom: Any?) {
                    // Only errType and errCode both 0 are handled. Any other result leaves the
                    // LiveData unchanged.
                    if (errType==0&&errCode==0){
                        if (scene==null){
                            return
                        }
                        val infoIds = arrayListOf<String>()
                        val momentIds = arrayListOf<String>()

                        val dataObj = scene.optJSONObject("data") ?: return
                        val docArray = dataObj.optJSONArray("docIds")
                        for(i in 0 until (docArray?.length() ?: 0)){
                            infoIds.add(docArray.optString(i))
                        }

                        val momentArray = dataObj.optJSONArray("momentIds")
                        for(i in 0 until (momentArray?.length() ?: 0)){
                            // Moment ids are read as longs and turned into strings, so 123 becomes
                            // "123" and both lists share one type.
                            momentIds.add(""+ momentArray.optLong(i))
                        }

                        val bundle = HashMap<String,ArrayList<String>>()
                        bundle["info"] = infoIds
                        bundle["moment"] = momentIds;
                        // postValue can be called from the network callback's thread.
                        recentlyViewedDelIds.postValue(DataResource.success(bundle))
                    }
                }
            })
        } else {
            recentlyViewedDelIds.postValue(DataResource.nothing(null))
        }
        // Returned before the network result arrives. The value is delivered later through
        // observers.
        return recentlyViewedDelIds
    }
}
