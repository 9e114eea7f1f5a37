/*
 * Issues three season-pass requests through GameHelperApi and turns each reply into LiveData
 * updates with postValue, so the network callbacks can run on any thread. getData loads a season's
 * weeks, chooses which week is shown first, works out whether any points can be claimed and
 * finally reports success or failure through loading. getPoints claims points for task ids and
 * logs the claim, reading chooseWeek for the week number, which callers set elsewhere. setNote
 * switches the task reminder and reports whether the request itself succeeded. None of the calls
 * depends on another having run first.
 */
package com.tencent.gamehelper.ui.handbook.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.handbook.home.model.WeekItemBean
import com.tencent.gamehelper.ui.handbook.home.model.WeekNavItemBean
import com.tencent.gamehelper.ui.handbook.home.model.WeeklyConfigBean
import com.tencent.gamehelper.ui.handbook.home.net.point.GetPointsRequest
import com.tencent.gamehelper.ui.handbook.home.net.point.PointsResponse
import com.tencent.gamehelper.ui.handbook.home.net.weekly.SeasonTaskDataResponse
import com.tencent.gamehelper.ui.handbook.home.net.weekly.SeasonTaskNotiResponse
import com.tencent.gamehelper.ui.handbook.home.net.weekly.WeeklyTaskNotiRequest
import com.tencent.gamehelper.ui.handbook.home.net.weekly.WeeklyTaskRequest
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class WeeklyTaskViewModel : ViewModel() {

    /**
     * getData posts LOAD_SUCCESS after a reply with data and LOAD_ERROR after a reply without
     * data.
     */
    companion object {
        const val LOADING = 0
        const val LOAD_SUCCESS = 1
        const val LOAD_ERROR = 2
    }

    var loading = MutableLiveData<Int>()//0为加载中1为加载成功2为加载失败
    var needRefresh = MutableLiveData<Boolean>()
    var weekNavItem = MutableLiveData<ArrayList<WeekNavItemBean>>() //导航数据源
    /**
     * Only read here, by getPoints, to fill the week number in its report.
     */
    var chooseWeek = MutableLiveData<WeekNavItemBean>()
    var homeConfig = MutableLiveData<WeeklyConfigBean>()
    var getSignalPoints = MutableLiveData<WeekItemBean>()
    /**
     * Receives true only after a claim reply that carries data; failed claims post nothing.
     */
    var pointGetSuccess = MutableLiveData<Boolean>()
    var canGetAllPoints = MutableLiveData<Boolean>()
    /**
     * Tracks whether the last setNote request succeeded, not whether the reminder is on.
     */
    var noteStaus = MutableLiveData<Boolean>()


    /**
     * The roleId is sent as is in WeeklyTaskRequest; a reply with data fills homeConfig,
     * weekNavItem and canGetAllPoints before loading turns LOAD_SUCCESS.
     */
    fun getData(roleId: Long = 0) {
        val gameHelperApi = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        gameHelperApi.getseasonpasstask(WeeklyTaskRequest(roleId))
            .enqueue(object : NetCallback<SeasonTaskDataResponse>() {
                override fun onSuccessful(response: Result<SeasonTaskDataResponse>) {
                    val responseData = response.data
                    if (responseData != null) {
                        val configBean = WeeklyConfigBean()
                        configBean.passType = responseData.passType
                        configBean.taskRemind = responseData.taskRemind
                        configBean.seasonID = responseData.seasonID
                        configBean.totalPoints = responseData.totalPoints
                        // For example, passType 2 picks the purchased background and 0 or 1 the
                        // not-purchased one; a missing globalConfig gives "".
                        if (configBean.passType > 1) {
                            configBean.bkgUrl = responseData.globalConfig?.eliteIconBigPurchased ?: ""
                        } else {
                            configBean.bkgUrl = responseData.globalConfig?.eliteIconBigNotPurchased ?: ""
                        }
                        homeConfig.postValue(configBean)
                        val navList = ArrayList<WeekNavItemBean>()
                        // After the loop this is the last index whose week has isOpen == 1, or 0
                        // when no week is open or weekList is null.
                        var currentUnlockedIndex = 0;
                        var redPointIndex = -1
                        responseData.weekList?.forEachIndexed { index, seasonTaskWeek ->
                            val weekNavItemBean = WeekNavItemBean()
                            weekNavItemBean.parseSeasonTaskWeek(seasonTaskWeek, responseData.passType)
                            if (seasonTaskWeek?.isOpen == 1) {
                                currentUnlockedIndex = index
                            }
                            navList.add(weekNavItemBean)
                        }

                        // Searches backward from the latest open week for the nearest week with a
                        // red dot; with weeks 0 to 4 open up to 3 and a red dot only on week 1,
                        // redPointIndex becomes 1.
                        for (i in currentUnlockedIndex downTo 0) {
                            val item = navList.getOrNull(i)
                            if (item != null && item.showRed) {
                                redPointIndex = i
                                break
                            }
                        }

                        if (navList.getOrNull(currentUnlockedIndex)?.showRed == true) {
                            redPointIndex = currentUnlockedIndex
                        }

                        // A found red-dot week overrides the latest open week as the default
                        // selection.
                        if (redPointIndex != -1) {
                            currentUnlockedIndex = redPointIndex
                        }

                        // On an empty list getOrNull returns null, so no week is marked.
                        navList.getOrNull(currentUnlockedIndex)?.isCurrentShow = true  //默认显示有红点的周，否则显示当前解锁的最新周
                        navList.getOrNull(currentUnlockedIndex)?.click = true  //默认显示有红点的周，否则显示当前解锁的最新周


                        weekNavItem.postValue(navList)
                        // Only passType above 1 can make canGet true, and it does once any task in
                        // any week has status 1; return@forEach ends just the current lambda call,
                        // so the scan still visits every remaining task.
                        var canGet = false;
                        if (responseData.passType > 1) {
                            for (item in navList) {
                                item?.taskItem?.forEach {
                                    if (it.status == 1) {
                                        canGet = true
                                        return@forEach
                                    }
                                }
                            }
                        }
                        canGetAllPoints.postValue(canGet)
                        loading.postValue(LOAD_SUCCESS)
                    } else {
                        // A reply with null data counts as a load error, and no other LiveData is
                        // posted.
                        loading.postValue(LOAD_ERROR)
                    }
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    super.onFail(errorCode, errorMsg)
                    TGTToast.showToast(errorMsg)
                    loading.postValue(LOAD_ERROR + 1)
                }

                override fun onFail(errorCode: Int) {
                }
            })
    }


    /**
     * Claims the points for ids; an ids string with "|" marks several tasks claimed together.
     */
    fun getPoints(
        roleId: Long = 0,
        seasonID: Int = 0,
        ids: String = "",
        point: Int = 0
    ) {
        val gameHelperApi = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        gameHelperApi.claimseasonpasspoints(GetPointsRequest(roleId, seasonID, ids))
            .enqueue(object : NetCallback<PointsResponse>() {
                override fun onSuccessful(response: Result<PointsResponse>) {
                    if (response.data != null) {
                        pointGetSuccess.postValue(true)
                        var str: String
                        var str1: String
                        // For example, ids "11|12" with point 30 reports type "2" and ext5 "30",
                        // while ids "11" reports type "1" and ext5 "11".
                        if (ids.contains("|")) {
                            str = "$point"
                            str1 = "2"
                        } else {
                            str = "$ids"
                            str1 = "1"
                        }
                        val map = HashMap<String, String>()
                        map["type"] = str1
                        map["ext5"] = str
                        // String concatenation turns a null chooseWeek into the text "null".
                        map["ext10"] = "" + chooseWeek.value?.weekNo
                        DataReportManager.reportModuleLogData(105046,400007,4,5,33,map)
                    } else {
                        // A reply without data shows a claim-failed toast and leaves
                        // pointGetSuccess untouched.
                        TGTToast.showToast("领取失败")
                    }
                }

                // A request failure only shows the server message; pointGetSuccess is not posted.
                override fun onFail(errorCode: Int, errorMsg: String?) {
                    super.onFail(errorCode, errorMsg)
                    TGTToast.showToast(errorMsg)
                }

                override fun onFail(errorCode: Int) {
                }
            })
    }

    /**
     * 设置赛季通行证通知
     */
    fun setNote(roleId: Long = 0,open:Int) {
        // The open value goes into WeeklyTaskNotiRequest unchanged.
        val gameHelperApi = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        gameHelperApi.setseasonpasstaskremind(WeeklyTaskNotiRequest(roleId,open))
            .enqueue(object : NetCallback<SeasonTaskNotiResponse>() {
                override fun onSuccessful(response: Result<SeasonTaskNotiResponse>) {
                   // Any successful reply posts true, whatever its content.
                   noteStaus.postValue(true)
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    super.onFail(errorCode, errorMsg)
                    TGTToast.showToast(errorMsg)
                    // A failure shows the server message and posts false.
                    noteStaus.postValue(false)
                }

                override fun onFail(errorCode: Int) {}
            })
    }
}
