/*
 * Loads the recharge ranking list of videos in a view model. getRechargeList starts a
 * GetRechargeRankScene, and its callback parses the data.list array through parseNetListData into
 * RecommendVideoBean items, stores them in videoList and posts one DataResource on a new LiveData.
 * An empty or absent list gives nothing, a non-zero code or subCode gives error, and any exception
 * thrown while handling the response also gives error.
 */
package com.tencent.gamehelper.videolist.recharge

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.netscene.GetRechargeRankScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.videolist.RecommendVideoBean
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.tlog.b
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class RechargingListMode(application: Application) : AndroidViewModel(application) {
    /**
     * Replaced whole on each successful load. This same instance is what success results post, so
     * observers that received it earlier see the later contents.
     */
    private val videoList: ArrayList<RecommendVideoBean> = ArrayList()

    /**
     * Each array element yields one RecommendVideoBean, holding an AppContact and an
     * InformationBean both read from that same JSON object, in array order.
     */
    private fun parseNetListData(array: JSONArray): ArrayList<RecommendVideoBean> {
        val length = array.length()
        val videoBeans = ArrayList<RecommendVideoBean>()
        var jsonObject: JSONObject?
        var appContact: AppContact?
        var informationBean: InformationBean
        for (i in 0 until length) {
            jsonObject = array.optJSONObject(i)
            appContact = AppContact.initAppContactFromJson(jsonObject)
            informationBean = InformationBean(jsonObject)
            videoBeans.add(RecommendVideoBean(appContact, informationBean))
        }
        return videoBeans
    }

    fun getRechargeList(): MutableLiveData<DataResource<ArrayList<RecommendVideoBean>>> {
        val rechargeListResultData = MutableLiveData<DataResource<ArrayList<RecommendVideoBean>>>()

        val dispatcher = SceneCenter.getInstance()
        val getRechargeRankScene = GetRechargeRankScene()
        // Attaches page id text from DataReportManager to the request's report parameters.
        getRechargeRankScene.setReportExtParam(DataReportManager.getPageIdText(101023), "")
        getRechargeRankScene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(code: Int, subCode: Int, msg: String?, json: JSONObject, extra: Any?) {
                try {
                    if (code == 0 && subCode == 0) {
                        val dataObj = json.optJSONObject("data")
                        if (dataObj != null) {
                            val array = dataObj.optJSONArray("list")
                            if (array != null && array.length() != 0) {
                                val videoBeans = parseNetListData(array)
                                // The list is cleared only after parsing succeeds, so a parse
                                // exception leaves the previous list intact.
                                videoList.clear()
                                videoList.addAll(videoBeans)

                                rechargeListResultData.postValue(DataResource.success(videoList, false))
                            } else {    //没list
                                rechargeListResultData.postValue(DataResource.nothing(null))
                            }
                        } else {    //没data
                            rechargeListResultData.postValue(DataResource.nothing(null))
                        }
                    } else {    //场景接口错误
                        rechargeListResultData.postValue(DataResource.error(msg, null))
                    }
                }catch (e: Exception){
                    b.d("RechargingListMode", e.message)
                    rechargeListResultData.postValue(DataResource.error(e.message, null))
                }
            }
        })
        // Returns before the response arrives; observers get the single result when the callback
        // posts it.
        dispatcher.doScene(getRechargeRankScene)
        return rechargeListResultData
    }

}
