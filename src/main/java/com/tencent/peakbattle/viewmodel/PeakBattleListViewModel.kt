package com.tencent.peakbattle.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.request.TGTServer
import com.tencent.gamehelper.ui.screen.model.ScreenGetPeakReplayTab
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.peakmatchup.model.PeakReplayGetBattleListRsp

/**
 * 巅峰对局列表：按页加载对局。每次请求结束都会向 battleList 发一个值，失败或没有数据时发 null。
 */
class PeakBattleListViewModel : ViewModel() {

    private val battleList = MutableLiveData<PeakReplayGetBattleListRsp?>()

    fun getBattleList(): LiveData<PeakReplayGetBattleListRsp?> = battleList

    /**
     * Requests one page. hasMore is passed on as 1 or 0 and refreshTime as its decimal string.
     */
    fun loadBattleList(page: Int, pageSize: Int) {
        val pfInfo = AccountMgr.getInstance().platformAccountInfo
        val request = ScreenGetPeakReplayTab.Request()
        request.userId = AccountMgr.getInstance().myselfUserId
        request.token = pfInfo?.token
        request.versionCode = TGTServer.getInstance().versionCode.toString()
        request.system = 1
        request.page = page
        request.pageSize = pageSize

        DataApiService.createApi(GameHelperApi::class.java)
            .screenGetPeakReplayTab(request)
            .enqueue(object : NetCallback<ScreenGetPeakReplayTab.Response>() {
                override fun onSuccessful(response: Result<ScreenGetPeakReplayTab.Response>) {
                    val data = response.data
                    if (data == null) {
                        battleList.postValue(null)
                        return
                    }
                    battleList.postValue(
                        PeakReplayGetBattleListRsp(
                            data.battles ?: ArrayList(),
                            if (data.hasMore) 1 else 0,
                            data.refreshTime.toString()
                        )
                    )
                }

                override fun onFail(errorCode: Int) {
                    battleList.postValue(null)
                }
            })
    }
}
