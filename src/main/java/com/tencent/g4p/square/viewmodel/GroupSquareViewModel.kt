/*
 * Loads paged group-square cards from the network and publishes them through LiveData for the UI
 * to observe. getData resets to page 1 and posts the first page to mainData. loadMore moves to the
 * next page and posts each further page to loadData. Both report progress through the numeric
 * codes in loading, and every request sends the current filter value. If a non-empty filter finds
 * nothing, the code shows a toast, posts to colseDialog and reports success rather than the empty
 * state.
 */
package com.tencent.g4p.square.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.g4p.square.bean.FilterBean
import com.tencent.g4p.square.bean.GroupSquareCard
import com.tencent.g4p.square.net.GroupSquareResponse
import com.tencent.g4p.square.net.GroupSquraRequest
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class GroupSquareViewModel : ViewModel() {
    var mainData = MutableLiveData<ArrayList<GroupSquareCard>>()
    var loadData = MutableLiveData<ArrayList<GroupSquareCard>>()
    var loading = MutableLiveData<Int>()//0表示正在加载, 1表示加载成功, 2表示空, 3表示失败, 4表示没有更多数据
    var colseDialog = MutableLiveData<Int>()
    var filter: MutableLiveData<FilterBean> = MutableLiveData()
    /**
     * This is the page number of the latest request: getData sets it back to 1 and loadMore adds
     * one before sending, so the first loadMore after a fresh load asks for page 2.
     */
    var page = 1

    /**
     * The refresh flag only controls whether the success toast is shown; the request and the
     * posted values are the same either way.
     */
    fun getData(refresh: Boolean = false) {
        loading.postValue(0)
        page = 1
        val gameApi = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        gameApi.getGroupSquare(
                GroupSquraRequest(
                        page,
                        20,
                        filter.value
                )
        ).enqueue(object : NetCallback<GroupSquareResponse>() {
            override fun onSuccessful(response: Result<GroupSquareResponse>) {
                if (response.data?.groupList?.isEmpty() == false) {
                    loading.postValue(1)
                    mainData.postValue(response.data?.groupList)
                    if (!refresh) {
                        TGTToast.showToast("展示符合条件的群聊")
                    }
                    // A non-empty page posts 1 and then also 4 when hasMore is not 1, including
                    // when hasMore is null, so observers see success followed by no-more-data.
                    if (response.data?.hasMore != 1) {
                        loading.postValue(4)
                    }
                } else {
                    // `isEmpty() != false` is true both for a null filter and for an empty one, so
                    // an unfiltered empty result shows the empty state (2).
                    if (filter.value?.isEmpty() != false) {
                        loading.postValue(2)
                    } else {
                        TGTToast.showToast("没有符合条件的群聊，请重新选择条件")
                        colseDialog?.postValue(1)
                        loading.postValue(1)
                    }
                }
            }

            override fun onFail(errorCode: Int) {
                loading.postValue(3)
            }
        })
    }

    fun loadMore() {
        page += 1
        val gameApi = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        gameApi.getGroupSquare(
                GroupSquraRequest(
                        page,
                        20,
                        filter.value
                )
        ).enqueue(object : NetCallback<GroupSquareResponse>() {
            override fun onSuccessful(response: Result<GroupSquareResponse>) {
                if (response.data?.groupList?.isEmpty() == false) {
                    //有数据才插入
                    loading.postValue(1)
                    loadData.postValue(response.data?.groupList)
                    if (response.data?.hasMore != 1) {
                        loading.postValue(4)
                    }
                } else {
                    //没有数据显示没有数据
                    loading.postValue(4)
                }
            }

            override fun onFail(errorCode: Int) {
                // A failed load-more posts 4, the same code as an exhausted list, where getData
                // uses 3.
                loading.postValue(4)
            }
        })
    }

}
