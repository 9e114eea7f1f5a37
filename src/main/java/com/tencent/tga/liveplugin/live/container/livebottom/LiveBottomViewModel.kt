/*
 * Handles room entry and per-tab viewing-time reports for the live bottom area, following the
 * host's start and stop lifecycle. enterRoom posts an enter-room request through the shared proxy.
 * On success it calls the hello handler, publishes the room through onEnterRoomSuccessEvent and
 * requests the message box. mTabPeriodReport holds the start of the current tab period:
 * onItemSelected and a restart reset it, and onStop reports the time since then. onStop also exits
 * the room and stops hello, and every onStart after the first re-enters the current room.
 */
package com.tencent.tga.liveplugin.live.container.livebottom

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.tencent.tga.liveplugin.base.aac.CommViewModel
import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.base.util.TimeUtils
import com.tencent.tga.liveplugin.live.LivePlayerEvent
import com.tencent.tga.liveplugin.live.common.bean.TabBean
import com.tencent.tga.liveplugin.live.common.messagebox.MessageBoxHandler
import com.tencent.tga.liveplugin.live.common.proxy.ProxyHolder
import com.tencent.tga.liveplugin.live.container.LiveModel
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.networkutil.NetProxy
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.report.ReportManager

import com.tencent.tga.liveplugin.base.util.AppLogUtil

class LiveBottomViewModel(
        application: Application,
        repository: TGARepository) : CommViewModel<LiveModel>(application, repository) {

    val mHelloHandler by lazy { HelloHandler() }
    /**
     * Stays false until the first onStart, so the first start never re-enters the room.
     */
    private var mIsRestart = false // 判断是否重新进入前台。若是，需要重新进入房间
    private var mCurrentTabBean: TabBean? = null
    var onEnterRoomSuccessEvent = SingleLiveEvent<RoomInfo>()
    /**
     * Start time in milliseconds of the current tab period, and the enter time in the exit report.
     */
    private var mTabPeriodReport = System.currentTimeMillis()

    override fun initObservers(lifecycleOwner: LifecycleOwner) {

    }

    private fun reportTabPeriod() {
        try {
            var enterStr: String = TimeUtils.getCurrentTime(mTabPeriodReport)
            var exitTime = System.currentTimeMillis()
            var exitStr: String = TimeUtils.getCurrentTime(exitTime)
            // Holds whole elapsed seconds, truncated: periods 90,500 ms apart give 90.
            val days = ((exitTime - mTabPeriodReport) / 1000.0).toInt()
            // With no tab selected yet, the tab id argument is the string "null".
            ReportManager.getInstance().commonReportFun("TvUserExitTab", false,
                NetUtils.getLocalIPAddress(), RoomInfoManager.getCurrRoomId(), mCurrentTabBean?.id.toString(), enterStr, exitStr, days.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun enterRoom(roomInfo: RoomInfo?) {
        AppLogUtil.i(TAG, "enter room ")
        // A null room or empty room id only logs; no request is sent.
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.roomid)) {
            AppLogUtil.i("tgaTV", "roomInfo == null or roomId is empty")
        } else {
            AppLogUtil.i("tgaTV", "enter room  roomId = " + roomInfo.roomid)
            // The room id is set on the shared proxy before posting, because the request reads it
            // from there.
            ProxyHolder.getInstance().roomEnterProxy.roomInfo = roomInfo.roomid
            ProxyHolder.getInstance().roomEnterProxy.postReq(object : NetProxy.Callback {
                override fun onFail(errorCode: Int) {
                    AppLogUtil.e(TAG, "进入房间失败 $errorCode")
                }

                override fun onSuc(code: Int) {
                    AppLogUtil.i(TAG, "进入房间成功 " + roomInfo.roomid)
                    mHelloHandler.reqDelayedHello(0)
                    onEnterRoomSuccessEvent.postValue(roomInfo)
                    MessageBoxHandler.reqMessageBox(LivePlayerEvent.getLiveActivity())
                }
            }, ProxyHolder.getInstance().roomEnterProxyParam)
        }
    }

    fun onItemSelected(tabBean: TabBean) {
        // The period restarts even when the same tab is selected again, but only a changed or
        // first selection sends a report.
        mTabPeriodReport = System.currentTimeMillis()
        val newId = tabBean.id
        val oldId = mCurrentTabBean?.id
        if (oldId == null || newId != oldId){
            // The old id is read before mCurrentTabBean is replaced, so the first selection
            // reports "null" as the old tab.
            ReportManager.getInstance().commonReportFun("TvUserChangeTab",
                false,  NetUtils.getLocalIPAddress(), RoomInfoManager.getCurrRoomId(), mCurrentTabBean?.id.toString(), tabBean.id.toString())
            mCurrentTabBean = tabBean
        }
    }


    override fun onStart() {
        super.onStart()
        if (mIsRestart) {
            // 重新进入房间
            enterRoom(RoomInfoManager.getCurrentRoomInfo())
            // The tab period restarts with the re-entered room.
            mTabPeriodReport = System.currentTimeMillis()
        }
        mIsRestart = true
    }

    override fun onStop() {
        super.onStop()
        try {
            // An exception here skips stopping hello and the tab report, and is only logged.
            ProxyHolder.getInstance().exitRoom(0, false)
            mHelloHandler.stopHello()
            reportTabPeriod()
        } catch (e: Exception) {
            AppLogUtil.i(TAG, "onStop exception" + e.message)
        }
    }

    companion object {
        const val TAG = "LiveBottomViewModel"
    }



}
