/*
 * Fetches contribution activities from the server and publishes them through one LiveData owned by
 * the view model. getActivityData sends a GetActivityListScene, turns the response's data array
 * into ContributionActivityBean objects in server order, and posts the list as a success resource.
 * Every call returns the same activityData, so all observers share one stream and each new
 * response replaces the previous value.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONArray
import org.json.JSONObject

class ContributionActivityModel(application: Application) : AndroidViewModel(application) {

    var activityData = MutableLiveData<DataResource<ArrayList<ContributionActivityBean>>>()

    fun getActivityData(pageNo: Int): MutableLiveData<DataResource<ArrayList<ContributionActivityBean>>> {
        val scene = GetActivityListScene()
        SceneCenter.getInstance().doScene(scene, object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, json: JSONObject?, params: Any?) {
                // A nonzero errType or errCode, a null body or a missing data array posts nothing,
                // so observers keep the previous value or get none.
                if (errType == 0 && errCode == 0) {
                    if (json != null) {
                        val listArray: JSONArray? = json.optJSONArray("data")
                        listArray?.let {
                            try {
                                val size: Int = listArray.length()
                                val activities = ArrayList<ContributionActivityBean>()
                                for (i in 0 until size) {
                                    // A non-object element throws here, and the catch below then
                                    // drops the whole list instead of posting part of it; missing
                                    // fields fall back to org.json defaults, 0 or an empty string.
                                    val activityJson = listArray.get(i) as JSONObject
                                    val activityBean = ContributionActivityBean(activityJson.optInt("activityId"))
                                    activityBean.activityName = activityJson.optString("activityName")
                                    activityBean.docId = activityJson.optLong("docId")
                                    activityBean.startTime = activityJson.optLong("startTime")
                                    activityBean.endTime = activityJson.optLong("endTime")
                                    activityBean.publishTime = activityJson.optLong("publishTime")
                                    activities.add(activityBean)
                                }
                                // postValue hands the update to the main thread whichever thread
                                // runs this callback.
                                activityData.postValue(DataResource.success(activities))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        })
        return activityData
    }
}
