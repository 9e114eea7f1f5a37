/*
 * Loads and deletes moment videos by sending net scenes through SceneCenter and reports the
 * results through two LiveData fields. getData asks for a page of 10 items after a time cursor,
 * parses the "data" array into MomTimeData objects by hand and posts the list. Each failure path
 * in getData posts an empty list, so observers still get a value. deleteData posts a success flag
 * together with the vid, or a failure flag. Results are sent with postValue because the callbacks
 * may run off the main thread.
 */
package com.tencent.gamehelper.ui.momentvideo

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.netscene.MomentVideoDeleteSceneV2
import com.tencent.gamehelper.netscene.MomentVideoSceneV2
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONArray
import org.json.JSONObject

class MomentTimeViewModel: ViewModel() {
    /**
     * Holds only the most recently fetched page, not every item loaded so far.
     */
    val data = MutableLiveData<List<MomTimeResp.MomTimeData>>()
    /**
     * Carries the outcome of the last deleteData call; vid is set only when the deletion
     * succeeded.
     */
    val delete = MutableLiveData<MomTimeDeleteResp.MomTimeDeleteData>()

    /**
     * The deletion is sent for the signed-in platform account's user id, not for a user id passed
     * in by the caller.
     */
    fun deleteData(vid: Int){
        var userId = AccountMgr.getInstance().getPlatformAccountInfo().userId
        var scene = MomentVideoDeleteSceneV2(userId, vid)
        scene.setCallback(object :
            INetSceneCallback {
            override fun onNetEnd(
                result: Int,
                returncode: Int,
                returnMsg: String?,
                json: JSONObject?,
                `object`: Any?
            ) {
                Log.w("devuser",
                    "result = ${result} returncode = ${returncode}" + "returnMsg = ${returnMsg}" + " json data = $json")

                // When the transport reports failure or json is null, nothing is posted to delete.
                if(result == 0 && returncode == 0 && json != null){
                    val momTimeDeleteResp: MomTimeDeleteResp =
                        Gson().fromJson(json.toString(), MomTimeDeleteResp::class.java)
                    // Success depends on the result field in the parsed body, checked after the
                    // transport codes have already passed.
                    if (momTimeDeleteResp.result == 0) {
                        delete.postValue(MomTimeDeleteResp().MomTimeDeleteData().also { deleteData ->
                            deleteData.success = true
                            deleteData.vid = vid
                        })
                    } else {
                        delete.postValue(MomTimeDeleteResp().MomTimeDeleteData().also { deleteData ->
                            deleteData.success = false
                        })
                    }
                    Log.w("devuser", "MomTimeDeleteResp = $data  " + Thread.currentThread())
                }
            }
        })
        SceneCenter.getInstance().doScene( scene)

    }

    /**
     * A lastTime of 0 requests the first page; any other value is the time of the last item
     * already held, as the fragment's load-more passes it. The page size is fixed at 10.
     */
    fun getData(userId: Long, lastTime: Int = 0){
        AccountMgr.getInstance().getPlatformAccountInfo()
        val scene = MomentVideoSceneV2(userId, 10,lastTime)
        scene.setCallback(object :
            INetSceneCallback {
            override fun onNetEnd(
                result: Int,
                returncode: Int,
                returnMsg: String?,
                json: JSONObject?,
                `object`: Any?
            ) {
                Log.w(
                    "devuser",
                    "result = ${result} returncode = ${returncode}" + "returnMsg = ${returnMsg}" + " json data = $json"
                )

                if (result == 0 && returncode == 0) {
                    if (json != null) {
                        try {
                            val dataList = ArrayList<MomTimeResp.MomTimeData>()
                            // Throws if "data" is missing or is not an array. The catch then posts
                            // an empty list, so observers still learn this request ended.
                            val ja: JSONArray = json.getJSONArray("data")
                            val it: JSONArray? = ja
                            if(it!=null){
                                val length: Int = it.length()
                                // Missing keys fall back to "" or 0 through the opt calls, so a
                                // partial record still becomes an item. Example: {"vid":3} gives
                                // vid 3, time 0 and an empty title. An element that is not an
                                // object makes getJSONObject throw, and the catch then drops the
                                // whole page.
                                for (i in 0 until length) {
                                    val momTimeData: MomTimeResp.MomTimeData = MomTimeResp().MomTimeData()
                                    val data = it.getJSONObject(i)
                                    if (data != null) {
                                        momTimeData.title = data.optString("title")
                                        momTimeData.bgImg = data.optString("bgImg")
                                        momTimeData.url = data.optString("url")
                                        momTimeData.battleId = data.optString("battleId")
                                        momTimeData.time = data.optInt("time")
                                        momTimeData.vid = data.optInt("vid")
                                        momTimeData.ownerUserId = data.optLong("userId")
                                    }
                                    dataList.add(momTimeData)
                                }
                            }

                            // postValue hands the list to the main thread; if several posts happen
                            // before the main thread runs, observers see only the last one.
                            data.postValue(dataList)
                            Log.w("devuser", "MomTimeData = $data")
                        }catch (e: Exception) {
                            Log.e("devuser","json data convert error !")
                            data.postValue(emptyList())
                        }
                    } else {
                        data.postValue(emptyList())
                    }

                } else {
                    // Failed requests also post an empty list, so the fragment's observer still
                    // runs and ends its load-more spinner.
                    data.postValue(emptyList())
                }
            }
        })
        SceneCenter.getInstance().doScene( scene)
    }
}
