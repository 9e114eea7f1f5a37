/*
 * Splits an activity's sub-tasks into three lists by sub-task type, each sorted by descending task
 * weight, and parses two JSON strings from the bean into a parameter object and a prop object. The
 * work runs from the constructor through preProcessData, which clears the lists first, so calling
 * it again rebuilds all state from a new bean. goodsInfo and propId read the parsed prop object
 * with fallbacks, and convertData turns a timestamp string into a Date.
 */
package com.tencent.tga.liveplugin.live.activity.bean

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.tencent.tga.liveplugin.base.util.GsonUtil
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import org.json.JSONObject

class ActivityGatheringListModal(context: Context, bean: ActivityBean) : ActivityModal(context, bean) {

    private val TAG = "ActivityGatheringListModal"

    val activityCollection: ArrayList<ActivityBean.TaskBean> = ArrayList()
    val scheduleItemList: ArrayList<ActivityBean.TaskBean> = ArrayList()
    val scheduleSeasonList: ArrayList<ActivityBean.TaskBean> = ArrayList()

    private var mGoodsInfo: PropShow? = null

    /**
     * Puts higher taskWeight first: weights 5 and 3 compare as -1, so 5 sorts before 3. Equal
     * weights return 0, and Collections.sort is stable, so those keep their input order.
     */
    private val taskWeightCompare = Comparator<ActivityBean.TaskBean> { o1, o2 ->
        val task1Weight = o1.taskWeight
        val task2Weight = o2.taskWeight
        when {
            task1Weight == task2Weight -> 0
            task1Weight > task2Weight -> -1
            else -> 1
        }
    }

    var commonParam: CommonParams? = null
        private set

    init {
        preProcessData(bean)
    }

    fun preProcessData(bean: ActivityBean) {
        val subTaskList = bean.subTaskList

        activityCollection.clear()
        scheduleItemList.clear()
        scheduleSeasonList.clear()
        // Tasks whose type is not 14, 15 or 16 are dropped.
        for (it in subTaskList) {
            when (it.subTaskType) {
                14 -> {
                    activityCollection.add(it)
                }
                15 -> {
                    scheduleItemList.add(it)
                }
                16 -> {
                    scheduleSeasonList.add(it)
                }
            }
        }

        Collections.sort(activityCollection, taskWeightCompare)
        Collections.sort(scheduleItemList, taskWeightCompare)
        Collections.sort(scheduleSeasonList, taskWeightCompare)

        // Both parses replace any earlier value on every call.
        commonParam = GsonUtil.fromJson(bean.param4, CommonParams::class.java)

        mGoodsInfo = GsonUtil.fromJson(bean.propShow, PropShow::class.java)
    }

    private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Expects "yyyy-MM-dd HH:mm:ss" text. A null parse result or any parse error falls back to the
     * current time, so callers can't tell a bad string from now.
     */
    fun convertData(data: String): Date {
        try {
            return formatter.parse(data) ?: return Date()
        } catch (e: Exception) {
            return Date()
        }

    }

    val goodsInfo: ArrayList<GoodsInfo>?
        get() = mGoodsInfo?.goodsInfoList

    /**
     * Yields "0" only when no prop object was parsed; a parsed object with an empty propsId
     * returns that empty string.
     */
    val propId: String
        get() = mGoodsInfo?.propsId ?: "0"

    /**
     * Gson target for param4. SerializedName maps camelCase JSON keys onto these snake_case
     * fields, while progressBar is matched by its own name.
     */
    class CommonParams {

        @SerializedName("backPicUnopen")
        var back_pic_unopen: String = ""

        @SerializedName("backPicOngoing")
        var back_pic_ongoing: String = ""

        @SerializedName("backPicFinished")
        var back_pic_finished: String = ""
        var progressBar: String = ""

        @SerializedName("championPic")
        var champion_pic: String = ""
    }

    class PropShow {
        var propsId: String = ""

        var goodsInfoList: ArrayList<GoodsInfo> = ArrayList()
    }

    class GoodsInfo {
        var goodsId: Int = 0
        var price: Int = 0
        var goodsIcon: String = ""
        var goodsName: String = ""
        var itemType: String = ""
        var itemName: String = ""
        var itemDesc: String = ""
        var quality: Int = 0
    }

    override fun updateTasksUserData(obj: JSONObject) {}
}
