/*
 * Loads activity configuration from the server and turns it into typed ActivityModal objects
 * carrying each user's progress. getActivityList sends the request on the io scheduler.
 * parseResult checks the result code, parseActivityList builds one ActivityBean per config key,
 * and parseActivityData picks a modal subclass by activityType and merges per-activity user data.
 * Results arrive on the main thread. updateActivity and updateTaskStatus change an already loaded
 * list in place, and getActivityAward posts a claim request.
 */
package com.tencent.tga.liveplugin.live.activity

import android.text.TextUtils

import com.google.gson.JsonObject
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.base.aac.BaseModel
import com.tencent.tga.liveplugin.base.util.GsonUtil
import com.tencent.tga.liveplugin.live.activity.bean.ActivityBean
import com.tencent.tga.liveplugin.live.activity.bean.ActivityDailyTaskModal
import com.tencent.tga.liveplugin.live.activity.bean.ActivityEliteCoinsTaskModal
import com.tencent.tga.liveplugin.live.activity.bean.ActivityGatheringListModal
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal
import com.tencent.tga.liveplugin.live.activity.bean.ActivitySubscribeTaskModal
import com.tencent.tga.liveplugin.live.activity.bean.ActivityTitleTabBubbleModal
import com.tencent.tga.liveplugin.live.activity.bean.ActivityWatchedTaskModal
import com.tencent.tga.liveplugin.live.activity.h5activity.ActivityPlatformH5Modal
import com.tencent.tga.liveplugin.live.treasure.bean.DailyTaskReceivedBean
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.activity.ActivityCfgResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.Observable

import org.json.JSONObject

open class ActivityModel : BaseModel() {
    /**
     * Because this runs inside map, the thrown IllegalStateException reaches the subscriber as
     * onError. The config and user data are turned back into strings and parsed again with
     * org.json.
     */
    private fun parseResult(it: BaseResp<ActivityCfgResp>): List<ActivityModal> {
        if (it.result != 0) {
            throw IllegalStateException("resp result is " + it.result)
        }
        val activityBeans: ArrayList<ActivityBean> = parseActivityList(JSONObject(it.data.activityCfgData.toString()))
        val activityUserData: JSONObject = JSONObject(it.data.activityUserData.toString())
        return parseActivityData(activityBeans, activityUserData)
    }

    /**
     * 将原始数据进行活动类型归类 获取到ActivityModal 列表
     */
    private fun parseActivityData(activityList: ArrayList<ActivityBean>, userData: JSONObject): List<ActivityModal> {
        // Builds one modal per bean in list order. Types without a case fall back to the base
        // ActivityModal; for example, type 3 gives ActivityDailyTaskModal and type 4 gives a plain
        // ActivityModal.
        val activityModals: MutableList<ActivityModal> = ArrayList()
        // Any exception is logged and swallowed, so the caller still receives the modals built so
        // far, possibly without user data merged.
        try {
            for (bean: ActivityBean in activityList) {
                val modal: ActivityModal
                modal = when (bean.activityType) {
                    /**
                     * 累计观看类型
                     */
                    2 -> {
                        ActivityWatchedTaskModal(mApplication, bean)
                    }
                    3 -> {
                        ActivityDailyTaskModal(mApplication, bean)
                    }
                    9 -> {
                        ActivitySubscribeTaskModal(mApplication, bean)
                    }

                    5 -> {
                        ActivityEliteCoinsTaskModal(mApplication, bean)
                    }

                    /**
                     * 带顶部tab的活动
                     */
                    7 -> {
                        ActivityTitleTabBubbleModal(mApplication, bean)
                    }
                    /**
                     * 活动集合列表类型
                     */
                    13 -> {
                        ActivityGatheringListModal(mApplication, bean)
                    }

                    /**
                     * 活动详情藏在H5中
                     */
                    32 -> {
                        ActivityPlatformH5Modal(mApplication, bean)
                    }
                    else -> {
                        ActivityModal(mApplication, bean)
                    }
                }
                activityModals.add(modal)
            }
            //将用户的活动信息更新进去
            val keys: Iterator<String> = userData.keys()
            // For each user-data key, a linear search finds the modal whose id matches, updates
            // the first match, then moves to the next key. Keys matching no activity are ignored.
            while (keys.hasNext()) {
                val key: String = keys.next()
                val size: Int = activityModals.size
                for (i in 0 until size) {
                    val modal: ActivityModal = activityModals.get(i)
                    if (key == modal.activityBean.id) {
                        modal.updateTasksUserData(userData.getJSONObject(key))
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return activityModals
    }

    /**
     * 将服务器返回的活动配置信息中的key作为活动id 重新组装成ActivityBean列表
     */
    private fun parseActivityList(activityCfgData: JSONObject): ArrayList<ActivityBean> {
        // Each top-level key of the config object is an activity id. Its value is parsed into an
        // ActivityBean, and the id is written from the key rather than taken from the JSON.
        val arrayList: ArrayList<ActivityBean> = arrayListOf()
        try {

            //全部的活动id和对应json内容
            val activityCfg: Iterator<String> = activityCfgData.keys()
            while (activityCfg.hasNext()) {
                val activityId: String = activityCfg.next()
                val bean: ActivityBean
                bean = GsonUtil.fromJson(activityCfgData.getString(activityId), ActivityBean::class.java)
                bean.id = activityId
                // Every sub-task is stamped with its parent id, and disabled ones are removed
                // through the iterator. Calling remove on the list during a for-each loop would
                // throw ConcurrentModificationException.
                val iterator: MutableIterator<ActivityBean.TaskBean> = bean.subTaskList.iterator()
                while (iterator.hasNext()) {
                    val next: ActivityBean.TaskBean = iterator.next()
                    next.activityId = bean.id
                    if (!next.enable) {
                        //删除未启用的子任务
                        iterator.remove()
                    }
                }
                arrayList.add(bean)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Rethrown after logging, so a bad config fails the whole parseResult call, unlike
            // parseActivityData, which keeps going.
            throw e
        }
        return arrayList
    }

    /**
     * The request body carries only openKey. Because map sits before observeOn, parsing also runs
     * on the io scheduler, and only the finished list is delivered on the main thread.
     */
    fun getActivityList(): Observable<List<ActivityModal>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("openKey", HttpBaseUrlWithParameterProxy.PAY_TOKEN)
        return mRepository.mLiveHttpDataSource
                .liveProxyService
                .getActivityList(jsonObject)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(Function<BaseResp<ActivityCfgResp>, List<ActivityModal>> { parseResult(it) })
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Reads activityId and user_data from the pushed JSON and passes the user data to the first
     * modal whose bean id matches. Other modals are left untouched.
     */
    fun updateActivity(list: List<ActivityModal>, jsonObject: JSONObject) {
        val activityId: String = jsonObject.optString("activityId")
        val userData: JSONObject = jsonObject.optJSONObject("user_data")
        for (activityModal: ActivityModal in list) {
            if (TextUtils.equals(activityModal.activityBean.id, activityId)) {
                activityModal.updateTasksUserData(userData)
                break
            }
        }
    }

    /**
     * 对已领取的活动，刷新领取完成状态
     */
    fun updateTaskStatus(list: List<ActivityModal>, activityId: String, taskId: Int) {
        // Sets status 3 on the sub-task whose subTaskIndex equals taskId inside the matching
        // activity. The labeled break leaves both loops at the first hit, so at most one sub-task
        // changes.
        loop@ for (activityModal: ActivityModal in list) {
            if (TextUtils.equals(activityModal.activityBean.id, activityId)) {
                for (subTask: ActivityBean.TaskBean in activityModal.activityBean.subTaskList) {
                    if (subTask.subTaskIndex == taskId) {
                        subTask.status = 3
                        break@loop
                    }
                }
            }
        }
    }

    /**
     * Sends activityId, subtaskIndex and openKey on the io scheduler and delivers the raw response
     * on the main thread. The local list is not changed here; updateTaskStatus is the separate
     * in-memory step.
     */
    fun getActivityAward(activityId: String, taskId: Int): Observable<BaseResp<List<DailyTaskReceivedBean?>?>?> {
        val params = JsonObject()
        params.addProperty("activityId", activityId)
        params.addProperty("subtaskIndex", taskId)
        params.addProperty("openKey", HttpBaseUrlWithParameterProxy.PAY_TOKEN)
        return mRepository.mLiveHttpDataSource.liveProxyService.getActivityAward(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

}
