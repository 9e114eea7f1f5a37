/*
 * Loads the details of one work through OasisApi and turns the raw response into display-ready
 * fields before publishing it through LiveData. loadHomePage reports its outcome in loading and,
 * on success, fills the count, tag and date display fields of the response object in place, then
 * posts it to resultData. updateMomentTotalNum sends the same request but only republishes the
 * moment total. Both requests are asynchronous and use postValue, so their callbacks may run off
 * the main thread and observers see values in arrival order.
 */
package com.tencent.gamehelper.ui.oasis.workdetails.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsRequest
import com.tencent.gamehelper.ui.oasis.workdetails.net.WOasisPlayDetailsResponse
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WOasisDetailsModelViewModel : ViewModel() {
    //加载状态
    var loading: MutableLiveData<Int> = MutableLiveData()
    var refresh:MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Receives the response object only after its show/unit, tag and formatted-date fields have
     * been filled in.
     */
    var resultData: MutableLiveData<WOasisPlayDetailsResponse> = MutableLiveData()
    /**
     * Written only by updateMomentTotalNum; it keeps its last value when that request fails.
     */
    var momentTotle: MutableLiveData<Int> = MutableLiveData()
    var momentDataIsEmpty: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Fires the detail request for the given id; on failure loading becomes 3 or 4, on success it
     * becomes 1 before resultData is posted.
     */
    fun loadHomePage(id:String){
        val api = DataApiService.createApi(OasisApi::class.java) as OasisApi
        val request = WOasisPlayDetailsRequest(id)
        api.getOasisGameDetailW(request)
            .enqueue(object : NetCallback<WOasisPlayDetailsResponse>() {
                override fun onFail(errorCode: Int) {
                    // Every code outside this set, including any the server returns, posts 4
                    // instead.
                    if (errorCode !in intArrayOf(-1, -99, -5, -6, -7)) { // NetCallback's codes for a failed exchange show 3
                        this@WOasisDetailsModelViewModel.loading.postValue(4)
                    } else {
                        this@WOasisDetailsModelViewModel.loading.postValue(3)
                    }
                }

                override fun onSuccessful(response: Result<WOasisPlayDetailsResponse>) {
                    // A success without data returns before posting anything, so loading keeps
                    // whatever value it had.
                    val data = response.data ?: return
                    //详情数据加载完成
                    loading.postValue(1)
                    //处理赋值数据
                    //浏览数
                    data.playCount.let {
                        // Example: 123456789 / 1E7 = 12.345…, floored to 12, divided by 10 gives
                        // 1.2, so "1.2" is shown with unit 亿. Flooring truncates rather than
                        // rounds. The count string must parse as a Long, or toLong throws inside
                        // the callback.
                        if (it.toLong() >= 100000000) {//大于1亿
                            //保留1位小数
                            val count = 10f
                            val num = Math.floor(it.toLong() / 1E7) / count
                            val result =
                                String.format("%.1f", num)
                            data.playCountShow = result.toString()
                            data.playCountShowUnit = "亿"
                        } else if (it.toLong() >= 10000) {//大于1万
                            //保留1位小数
                            val count = 10f
                            val coun = 1000.0
                            // Example: 56789 / 1000.0 = 56.789, floored to 56, divided by 10 gives
                            // 5.6, so "5.6" with unit 万. Truncation means 99999 shows as "9.9"
                            // rather than "10.0".
                            val num = Math.floor((it.toLong() / coun).toDouble()) / count
                            val result =
                                String.format("%.1f", num)
                            data.playCountShow = result.toString()
                            data.playCountShowUnit = "万"
                        } else {
                            // Below 10000 the raw string is shown unchanged with an empty unit.
                            data.playCountShow = it
                            data.playCountShowUnit = ""
                        }
                    }
                    //点赞数
                    data.likeCount.let {
                        // Like counts follow exactly the same thresholds and truncation as play
                        // counts.
                        if (it.toLong() >= 100000000) {//大于1亿
                            //保留1位小数
                            val count = 10f
                            val num = Math.floor(it.toLong() / 1E7) / count
                            val result =
                                String.format("%.1f", num)
                            data.likeCountShow = result.toString()
                            data.likeCountShowUnit = "亿"
                        } else if (it.toLong() >= 10000) {//大于1万
                            //保留1位小数
                            val count = 10f
                            val coun = 1000.0
                            val num = Math.floor((it.toLong() / coun).toDouble()) / count
                            val result =
                                String.format("%.1f", num)
                            data.likeCountShow = result.toString()
                            data.likeCountShowUnit = "万"
                        } else {
                            data.likeCountShow = it
                            data.likeCountShowUnit = ""
                        }
                    }

                    //数据处理
                    val tags = data.tags
                    // Only the first three tags are copied into flat fields; a missing tag leaves
                    // its name null and its id 0.
                    data.tag1 = tags?.getOrNull(0)?.tagName
                    data.tag2 = tags?.getOrNull(1)?.tagName
                    data.tag3 = tags?.getOrNull(2)?.tagName
                    data.tag1Id = tags?.getOrNull(0)?.tagId?:0
                    data.tag2Id = tags?.getOrNull(1)?.tagId?:0
                    data.tag3Id = tags?.getOrNull(2)?.tagId?:0
                    // createTime is in seconds, so it is multiplied by 1000 to get the
                    // milliseconds Date expects, then formatted in the device locale.
                    val createDate = Date(data.createTime.toLong() * 1000)
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    data.createTimeShow = format.format(createDate)

                    // An empty modifyTime or "0" means there is no update time, and the display
                    // field is set to an empty string instead of a 1970 date.
                    if (!TextUtils.isEmpty(data.modifyTime) && !data.modifyTime.equals("0")){
                        val modifyDate = Date(data.modifyTime.toLong() * 1000)
                        val modifyFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        data.updateTimeShow = modifyFormat.format(modifyDate)
                    }else{
                        data.updateTimeShow = ""
                    }
                    resultData?.postValue(data)

                }

            })
    }
    /**
     * Sends the same detail request as loadHomePage but only publishes momentTotal, leaving
     * loading and resultData untouched.
     */
    fun updateMomentTotalNum(id: String){
        val api = DataApiService.createApi(OasisApi::class.java) as OasisApi
        val request = WOasisPlayDetailsRequest(id)
        api.getOasisGameDetailW(request)
            .enqueue(object : NetCallback<WOasisPlayDetailsResponse>() {
                // Failures are silently ignored here.
                override fun onFail(errorCode: Int) {}
                override fun onSuccessful(response: Result<WOasisPlayDetailsResponse>) {
                    val data = response.data ?: return
                    data.run {
                        momentTotle.postValue(momentTotal)
                    }

                }
            })
    }
}
