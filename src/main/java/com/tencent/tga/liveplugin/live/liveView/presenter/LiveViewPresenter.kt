/*
 * Presenter for the live-room screen. It logs in to get an auth token and then asks the model for
 * config, fetches the channel list, and enters the current room. Room data flows from
 * reqChannelInfo into RoomInfoManager, then through updateRoomInfo to the attached view, enterRoom
 * and the function-center config. A successful entry starts the model's hello and the message-box
 * request, while broadcasts and offline notices update RoomInfoManager and refresh the team tabs.
 * Most shared state lives in the RoomInfoManager and ProxyHolder singletons, and attach must run
 * first because nearly every method uses the attached view.
 */
package com.tencent.tga.liveplugin.live.liveView.presenter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.fragment.app.FragmentActivity

import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.protocol.tga.hpjyhelper_update_roominfo.NotifyLiveOffline
import com.tencent.tga.liveplugin.base.aac.ViewModelFetcher
import com.tencent.tga.liveplugin.base.aac.data.TGARepository
import com.tencent.tga.liveplugin.base.aac.getActivityScopeViewModel
import com.tencent.tga.liveplugin.base.mvp.BasePresenter
import com.tencent.tga.liveplugin.base.routerCenter.TGARouter
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.LiveConfig
import com.tencent.tga.liveplugin.live.LivePlayerEvent
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.common.livecomm.LiveCommViewModel
import com.tencent.tga.liveplugin.live.common.messagebox.MessageBoxHandler
import com.tencent.tga.liveplugin.live.common.proxy.ProxyHolder
import com.tencent.tga.liveplugin.live.common.user.UserInfoManger
import com.tencent.tga.liveplugin.live.common.user.bean.UserProfileResp
import com.tencent.tga.liveplugin.live.common.user.bean.UserProfileReq
import com.tencent.tga.liveplugin.live.common.views.UpdateDialog
import com.tencent.tga.liveplugin.live.functioncenter.modle.FunctionCenterViewModel
import com.tencent.tga.liveplugin.live.liveView.LiveView
import com.tencent.tga.liveplugin.live.liveView.event.LiveViewEvent
import com.tencent.tga.liveplugin.live.liveView.modle.LiveViewModel
import com.tencent.tga.liveplugin.live.lottery.model.LotteryViewModel
import com.tencent.tga.liveplugin.live.player.playcontroller.DanmuSettingInnerView
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent
import com.tencent.tga.liveplugin.live.redpacket.model.RedPacketViewModel
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.teamangle.TeamAngleTrack
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelResp
import com.tencent.tga.liveplugin.live.teamangle.viewmodel.TeamAngleTabViewModel
import com.tencent.tga.liveplugin.networkutil.NetProxy
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.LoginResp
import com.tencent.tga.liveplugin.networkutil.retrofit.rx.Transformer
import com.tencent.tga.liveplugin.networkutil.retrofit.service.LiveProxyService
import com.tencent.tga.liveplugin.networkutil.retrofit.service.TeamAngleService

import d.e.a.a

/**
 * The only state held here is the danmu settings panel; room, user and proxy state live in
 * singletons or the model.
 */
class LiveViewPresenter : BasePresenter<LiveView, LiveViewModel>() {
    companion object {
        private const val TAG = "LiveViewPresenter"
    }
    /**
     * Stays null until the first showDanmuSettingHalf call, then is reused so the panel is added
     * to its container only once.
     */
    var mDanmuSettingInnerView: DanmuSettingInnerView? = null

    /**
     * Builds the model lazily with this presenter as its owner and returns the same instance on
     * every later call.
     */
    override fun getModel(): LiveViewModel {
        if (modle == null) {
            modle = LiveViewModel(this)
        }
        return modle!!
    }

    /**
     * Casting the attached view's context throws ClassCastException when the view is not hosted in
     * a FragmentActivity; the view-model lookups below rely on this to share the activity scope.
     */
    private fun getActivity(): FragmentActivity {
        return view.context as FragmentActivity
    }

    /**
     * Called only from a successful room entry.
     */
    private fun initFeature() {
        MessageBoxHandler.reqMessageBox(LivePlayerEvent.getLiveActivity())
    }

    /**
     * 初始化抽奖
     */
    private fun initLottery() {
        // When the remote switch is off, nothing is hidden or fetched; otherwise the chat's
        // lottery entry is hidden and the lottery view model then fetches its info.
        if (!ConfigHelper.getInstance().getConfig("lottery_switch")) {
            return
        }
        view?.mChatView?.setLotteryGone()
        ViewModelFetcher.getActivityViewModel(getActivity(), LotteryViewModel::class.java).getLotteryInfo()
    }

    /**
     * 初始化红包
     */
    private fun initRedPacket() {
        // Same pattern as lottery, gated on the red-packet switch.
        if (!ConfigHelper.getInstance().getConfig("hongbao_switch")) {
            return
        }
        view?.mChatView?.setRedPackGone()
        ViewModelFetcher.getActivityViewModel(getActivity(), RedPacketViewModel::class.java).getRedPacketList()
    }

    /**
     * 初始化队标Tab筛选数据
     */
    private fun initTeamAngleViewModelData() {
        // Clears the marks kept by TeamAngleTrack before the tab view model refetches, so tracking
        // restarts with the new channel data.
        TeamAngleTrack.resetReportedMarkList()
        ViewModelFetcher
                .getActivityViewModel(getActivity(), TeamAngleTabViewModel::class.java).fetchData()
    }

    private fun updateFunctionCenter() {
        ViewModelFetcher.getActivityViewModel(getActivity(), FunctionCenterViewModel::class.java).getCfg()
    }

    /**
     * Returns false and shows a forced-update dialog when plugin_version is below
     * min_ver_limit_android, which defaults to 1 when absent. For example, version 3 with a limit
     * of 5 shows the dialog, and the caller should stop. Version 5 with a limit of 5 passes.
     */
    fun checkVersion(): Boolean {
        if (Configs.plugin_version < ConfigHelper.getInstance().getIntConfig("min_ver_limit_android", 1)) {
            //强制升级
            val updateDialog = UpdateDialog(view)
            updateDialog.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // Dismissing the dialog finishes the stored live activity; nothing happens if
                    // none is stored.
                    val context: Activity = LiveConfig.mLiveContext ?: return
                    context.finish()
                }
            })
            return false
        }
        return true
    }

    fun enterRoom(roomInfo: RoomInfo?) {
        a.b(TAG, "enter room ")
        // A null room or empty roomid returns before any request, so the view callback and feature
        // init are skipped.
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.roomid)) {
            a.b("tgaTV", "roomInfo == null or roomId is empty")
            return
        }
        a.b("tgaTV", "enter room  roomId = " + roomInfo.roomid)

        // The room id is set on the shared proxy before postReq, so calls overlapping on this
        // proxy can overwrite each other's id.
        ProxyHolder.getInstance().roomEnterProxy.setRoomInfo(roomInfo.roomid)
        ProxyHolder.getInstance().roomEnterProxy.postReq(object : NetProxy.Callback {
            override fun onSuc(code: Int) {
                a.b(TAG, "进入房间成功 " + roomInfo.roomid)
                // The hello starts with zero delay before the view is told about the entry. A
                // failure is only logged and never retried.
                modle.reqDelayedHello(0)
                view.onEnterRoomSuccess(roomInfo)
                initFeature()
            }

            override fun onFail(errorCode: Int) {
                a.a(TAG, "进入房间失败 $errorCode")
            }
        }, ProxyHolder.getInstance().roomEnterProxyParam)
    }

    /**
     * 首先请求登录获得token
     * 然后请求config
     */
    fun loginAndReq() {
        // The token is stored in the global AUTH_TOKEN before reqConfig so that the config request
        // carries it. If the view model is not found, nothing runs; on a login error, config is
        // never requested.
        val liveCommViewModel = view.getActivityScopeViewModel(LiveCommViewModel::class.java)
        liveCommViewModel?.login()?.subscribe(object : CommonObserver<LoginResp>() {
            override fun onError(errorCode: Int, errorMsg: String?) {
                a.b(TAG, "loginError: errorCode = $errorCode, errorMsg = $errorMsg")
            }
            override fun onSuccess(t: LoginResp) {
                HttpBaseUrlWithParameterProxy.AUTH_TOKEN = t.auth_token
                model.reqConfig()
            }
        })
    }

    fun offlineLiveRoom(notifyLiveOffline: NotifyLiveOffline) {
        RoomInfoManager.offlineRoom(notifyLiveOffline.sourceid)
        // Passes null to the view when there is no current channel.
        view.updateTeamAngelTabs(RoomInfoManager.getCurrChannelInfo()?.onLineRoomList)
    }

    fun reqChannelInfo() {
        val liveProxyService = TGARepository.getInstance().mLiveHttpDataSource.create(LiveProxyService::class.java)
        // On error the error UI is shown. On success, work is dropped if the view has detached;
        // otherwise the channel info must be initialised first, because getCurrentRoomInfo reads
        // from it.
        liveProxyService.channelList
                .compose(Transformer.switchSchedulers<ChannelResp>())
                .subscribe(object : CommonObserver<ChannelResp>() {
                    override fun onError(errorCode: Int, errorMsg: String?) {
                        a.b(TAG, "onError reqChannelInfo " + errorMsg)
                        showErrorLiveUi()
                    }

                    override fun onSuccess(channelResp: ChannelResp) {
                        if (view == null) return
                        RoomInfoManager.initChannelInfo(channelResp)
                        updateRoomInfo(RoomInfoManager.getCurrentRoomInfo())
                        initTeamAngleViewModelData()
                        initLottery()
                        initRedPacket()
                    }
                })
    }

    /**
     * 请求个人信息
     */
    fun reqUserProfile() {
        a.d(TAG, "reqUserProfile")
        // Requests only the "member" data item and stores the result in the shared user profile;
        // errors are only logged.
        TGARepository.getInstance().mLiveHttpDataSource.create(TeamAngleService::class.java)
                .getUserProfile(UserProfileReq(arrayOf("member")))
                .compose(Transformer.switchSchedulers())
                .subscribe(object : CommonObserver<UserProfileResp>() {
                    override fun onError(errorCode: Int, errorMsg: String?) {
                        a.b(TAG, "onError reqUserProfile $errorMsg")
                    }

                    override fun onSuccess(t: UserProfileResp) {
                        UserInfoManger.mUserProfile.setUserProfileResp(t.data_items)
                    }
                })
    }

    /**
     * The first call builds a centred 240×152 dp panel and adds it to the container; tapping the
     * container hides it. Later calls only refresh the panel's data. Any exception is printed and
     * swallowed.
     */
    fun showDanmuSettingHalf() {
        try {
            view.mDanmaSettingContent.visibility = View.VISIBLE
            if (mDanmuSettingInnerView == null) {
                //第一次添加
                mDanmuSettingInnerView = DanmuSettingInnerView(view!!.context)
                val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                val dip240 = DeviceUtils.dip2px(view!!.context, 240f)
                val dip152 = DeviceUtils.dip2px(view!!.context, 152f)
                layoutParams.width = dip240
                layoutParams.height = dip152
                view.mDanmaSettingContent.addView(mDanmuSettingInnerView, layoutParams)
                view.mDanmaSettingContent.setOnClickListener { view.mDanmaSettingContent.visibility = View.GONE }
            } else {
                //恢复数据
                mDanmuSettingInnerView?.updateData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 出现错误UI
     */
    fun showErrorLiveUi() {
        // NetWorkStatus 3, noted as mobile network, selects mode 1; every other status selects 4.
        // Nothing is shown when the view is missing.
        if (view != null && view.mPlayView != null && view.mPlayView != null) {
            val networkStatus = NetUtils.NetWorkStatus(view.mPlayView.context)
            // 3 为移动网络状态
            PlayViewEvent.showMobileUi(if (networkStatus == 3) {
                1
            } else {
                4
            })
        }
    }

    fun stopHello() {
        // Throws if the model was never created.
        modle!!.stopHello()
    }

    /**
     * enterRoom ignores a null room, but the view and the function-center config are still
     * updated.
     */
    fun updateRoomInfo(roomInfo: RoomInfo?) {
        view.updateRoomInfo(roomInfo)
        enterRoom(roomInfo)
        updateFunctionCenter()
    }

    fun updateRoomInfoFromBroadcast(roomInfo: RoomInfo) {
        // The old room is read before the manager is updated so the ids can be compared. A
        // broadcast for the current room ("a" then "a") re-runs updateRoomInfo; one for another
        // room ("a" then "b") only updates the manager and the tabs.
        val oldRoomInfo = RoomInfoManager.getCurrentRoomInfo()
        RoomInfoManager.updateRoomInfo(roomInfo)
        view.updateTeamAngelTabs(RoomInfoManager.getCurrChannelInfo()?.onLineRoomList)
        if (TextUtils.equals(oldRoomInfo?.roomid, roomInfo.roomid)) {
            updateRoomInfo(roomInfo)
        }
    }

    override fun attach(view: LiveView) {
        // Router and event registration failures are printed and swallowed, so the presenter stays
        // attached even without them.
        super.attach(view)
        try {
            TGARouter.getInstance()!!.registerProvider(this)
            registeEvent(LiveViewEvent::class.java, view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
