/*
 * Runs the live player screen: a fragment that ties the play view, the player controller, the
 * state view and the danmaku settings panel to fragment lifecycle callbacks, LiveViewModel events
 * and LiveEventBus channels. onViewCreated registers every observer and schedules a fullscreen
 * check 300 ms later. Events on the "ANY" channel go through processEvent, which dispatches on
 * runtime type. Posts on "SWITCH_MODE" reach switchMode, which reads PlayView.isFullscreen() and
 * pushes that state to each child view. Child views are found through the extension properties at
 * the end, so each access needs the fragment's view to exist.
 */
package com.tencent.tga.liveplugin.live.container.player

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk
import com.tencent.gamehelper.tga.R
import com.tencent.protocol.tga.hpjyhelper_update_roominfo.NotifyLiveOffline
import com.tencent.tga.liveplugin.base.aac.BaseAacFragment
import com.tencent.tga.liveplugin.base.aac.ViewModelFetcher
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.logI
import com.tencent.tga.liveplugin.live.LiveEvent
import com.tencent.tga.liveplugin.live.LiveInfoManager
import com.tencent.tga.liveplugin.live.LivePlayerEvent
import com.tencent.tga.liveplugin.live.bottom.chat.ChatUitl
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.common.util.Cxt
import com.tencent.tga.liveplugin.live.common.util.PlayerConfig
import com.tencent.tga.liveplugin.live.container.LiveViewModel
import com.tencent.tga.liveplugin.live.player.playcontroller.DanmuSettingInnerView
import com.tencent.tga.liveplugin.live.player.playview.PlayView
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.live.player.playState.PlayerStateView
import com.tencent.tga.liveplugin.live.player.playcontroller.PlayerController
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class PlayerContainer: BaseAacFragment() {
    companion object {
        const val TAG = "PlayerContainer"
    }
    /**
     * Fragment-scoped view model, created lazily on first access; onViewCreated hands it this
     * fragment for its observers.
     */
    val viewModel: PlayerViewModel by lazy { getFragmentScopeViewModel(PlayerViewModel::class.java) as PlayerViewModel }
    /**
     * Activity-level view model fetched lazily against mActivity; onViewCreated observes its
     * error, offline and room-info events with viewLifecycleOwner.
     */
    private val liveViewModel: LiveViewModel by lazy {ViewModelFetcher.getActivityViewModel(mActivity, LiveViewModel::class.java)}

    /**
     * Stays false through the first onStart, so playback is restarted only on later starts that
     * follow an onStop.
     */
    private var mIsRestart  = false
    /**
     * Built on the first showDanmuSetting call and reused after that, so the panel is added to its
     * container only once.
     */
    private var mDanmuSettingInnerView: DanmuSettingInnerView?=null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tga_player_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view!!.playView.release()
        view!!.playControllerView.release()
    }

    /**
     * Pauses both the play view and the controller, while onResume resumes only the play view.
     */
    override fun onPause() {
        super.onPause()
        view!!.playView.onPause()
        view!!.playControllerView.pause()
    }

    override fun onResume() {
        super.onResume()
        view!!.playView.onResume()
    }

    override fun onStart() {
        super.onStart()
        // On a restart the stop flag set in onStop is cleared before play is called, so
        // processEvent again reacts to network changes.
        if(mIsRestart) {
            view!!.playView.presenter?.mVideoPlayView?.isStop = false
            view!!.playView.presenter?.play("")
        }
        mIsRestart = true
    }

    override fun onStop() {
        super.onStop()
        try {
            // Setting isStop first makes processEvent ignore NetWorkStateChange events while
            // stopped, so a network change does not resume a stopped player; an exception is
            // logged and not rethrown.
            view!!.playView.presenter?.mVideoPlayView?.isStop = true
            view!!.playView.presenter?.pausePlay(false)
        } catch (e: Exception) {
            AppLogUtil.e(TAG, "onStop exception${e.message}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.playView.initLayoutArgs(0)
        // When the network status is 3 at creation, the mobile UI is shown with state 1 before any
        // event arrives.
        if(NetUtils.NetWorkStatus(mActivity)== 3) {
            PlayViewEvent.showMobileUi(1)
        }
        viewModel.initObservers(this)
        liveViewModel.showErrorLiveUiEvent.observe(viewLifecycleOwner, Observer {
            // Network status 3 maps to mobile UI state 1, and any other status maps to state 4.
            val state = if (NetUtils.NetWorkStatus(mActivity) == 3) {
                1
            } else {
                4
            }
            PlayViewEvent.showMobileUi(state)
        })


        liveViewModel.showOfflineUIEvent.observe(viewLifecycleOwner, Observer { channelId ->
            showOfflineUI(channelId)
        })
        // A null room info is ignored, so the current stream keeps playing.
        liveViewModel.updateRoomInfoEvent.observe(viewLifecycleOwner, Observer { roomInfo ->
            roomInfo?.let {
                updateRoomInfo(it)
            }
        })
        // This observer and the bus observers below use the fragment itself as lifecycle owner,
        // not viewLifecycleOwner like the view-model observers above.
        LiveEventBus.get("LIVE_OFFLINE", NotifyLiveOffline::class.java)
            .observe(this, Observer {
                this.view!!.playControllerView.dismissWindows()
            })
        LiveEventBus.get<Any>("ANY").observe(this, Observer {
            processEvent(it)
        })
        LiveEventBus.get("SWITCH_MODE", Boolean::class.java)
            .observe(this, Observer {
                switchMode(it)
            })

        LiveEventBus.get<Any>("showDanmuSetting").observe(this, Observer {
            showDanmuSetting()
        })
        LiveEventBus.get("USER_NUM", Int::class.java)
            .observe(this, Observer {
                    this.view!!.playControllerView.setmOnlineNum(it)
            })

        // After 300 ms, if fullscreenMode is 1 and the player is not yet fullscreen, it posts true
        // on SWITCH_MODE, which reaches switchMode(true) through the observer registered above.
        this.view!!.playView.postDelayed(Runnable {
            AppLogUtil.d(TAG, "playView.postDelayed LiveInfoManager.fullscreenMode is ${LiveInfoManager.fullscreenMode}")
            AppLogUtil.d(TAG, "playView.postDelayed PlayView.isFullscreen() is ${PlayView.isFullscreen()}")
            if (LiveInfoManager.fullscreenMode == 1
                    && !PlayView.isFullscreen()) {
                AppLogUtil.d(TAG, "playView.postDelayed")
                LiveEventBus.get<Any>("SWITCH_MODE").post(true)
            }
        }, 300)
    }

    /**
     * Reads PlayView.isFullscreen() afresh for each child, so every child gets the same state as
     * long as the calls in between do not change it. The settings panel is hidden only when
     * fullscreen and is left as it is otherwise. Any exception is logged and swallowed, so a child
     * later in the sequence may not be updated.
     */
    fun switchMode(isCallListener: Boolean) {
        try {
            LivePlayerEvent.switchScreen(PlayView.isFullscreen(), isCallListener)
            view!!.playView?.switchScreen(PlayView.isFullscreen())
            view!!.playControllerView.swichMode(PlayView.isFullscreen())
            view!!.playStateView.swichMode(PlayView.isFullscreen())
            LivePlayerEvent.updateNav(false)
            if (PlayView.isFullscreen()) {
                view!!.danmaSettingContent.visibility= View.GONE
            }
            if (PlayView.isFullscreen()) {
                view!!.playView.presenter.mVideoPlayView.hideKingCardIcon()
            } else {
                view!!.playView.presenter.mVideoPlayView.showKingCardIcon()
            }
        } catch (e: Exception) {
            AppLogUtil.e(TAG, "switchMode== exception==${e.message}")
            e.printStackTrace()
        }

    }

    /**
     * While the controller lock is on, a key event only toggles the controller's animated
     * visibility; otherwise it posts true on SWITCH_MODE, as the delayed check in onViewCreated
     * does.
     */
    private fun onKeyUp(event: KeyEvent) {
        if (view!!.playControllerView.mLockSwitch) {
            view!!.playControllerView.setAniVisibility()
            return
        } else {
            LiveEventBus.get<Boolean>("SWITCH_MODE").post(true)
        }
    }


    private fun play(state: Int) {
        view!!.playView.post(Runnable {
            if (isDetached()) {
                return@Runnable
            }
            if (mActivity != null && mActivity.isFinishing()) {
                return@Runnable
            }
            val currVid = RoomInfoManager.getCurrVid()
            when (state) {
                1 -> if (!PlayerConfig.isPlayOnMobileNet) {
                    PlayViewEvent.showMobileUi(2)
                    view!!.playView.stopPlay()
                }
                2 -> {
                    view!!.playView.presenter.play(currVid)
                    view!!.playView.dissmissLoading()

                }
                3 -> {
                    view!!.playView.stopPlay()
                    PlayViewEvent.showMobileUi(1)
                }
                4 -> {
                    view!!.playView.presenter.play(currVid)
                    view!!.playView.showMobileUi(5)
                    AppLogUtil.e(TAG, "state==$state")
                }
            }
        })
    }

    /**
     * Drops events once the fragment is detached or the activity is finishing, then dispatches on
     * the event's runtime type; types not listed are ignored.
     */
    private fun processEvent(t: Any) {
        if (isDetached()) {
            return
        }
        if (mActivity != null && mActivity.isFinishing()) {
            return
        }
        if (t is ChatMsgEntity) {
            // A chat message reaches the danmaku layer only when both the "danmu_switch" config
            // and the chat switch are on; the ChatMsgBean branch below uses the same rule.
            if (ConfigHelper.getInstance().getConfig("danmu_switch") && ChatUitl.mInstance.isChatSwitchOpen()) {
                view!!.playView.addMsg(t as ChatMsgEntity?)
            }
        } else if (t is LiveEvent.SendMsg) {
            view!!.playControllerView.setmEditText(t as LiveEvent.SendMsg?)
        } else if (t is KeyEvent) {
            onKeyUp(t as KeyEvent)
        } else if (t is LiveEvent.NetworkEngineUsable) {
            // State 0 is ignored; any other state shows mobile UI 1 when the app-context network
            // status is 3, and 4 otherwise.
            if ((t as LiveEvent.NetworkEngineUsable).state != 0) {
                if (NetUtils.NetWorkStatus(Cxt.getAppContext()) == 3) {
                    PlayViewEvent.showMobileUi(1)
                } else {
                    PlayViewEvent.showMobileUi(4)
                }

            }
        } else if (t is LiveEvent.NetWorkStateChange) {
            // Returns only when a video play view exists and is flagged stopped, so a missing play
            // view still falls through to the state handling.
            if (view!!.playView.presenter?.mVideoPlayView != null && view!!.playView.presenter?.mVideoPlayView?.isStop == true) return
            // State 1 starts playback only when the king-card check or isPlayOnMobileNet allows
            // it, and otherwise shows mobile UI 2 and stops. State 2 always starts playback, state
            // 3 stops and shows mobile UI 1, and other states do nothing.
            when ((t as LiveEvent.NetWorkStateChange).state) {
                1 -> if (KingCardCordSdk.getInstance().isKingCard || PlayerConfig.isPlayOnMobileNet) {
                    PlayViewEvent.playerStart(false)
                    view!!.playView.dissmissLoading()
                } else {
                    PlayViewEvent.showMobileUi(2)
                    view!!.playView.stopPlay()
                }
                2 -> {
                    PlayViewEvent.playerStart(false)
                    view!!.playView.dissmissLoading()
                }
                3 -> {
                    view!!.playView.stopPlay()
                    PlayViewEvent.showMobileUi(1)
                }
            }
        } else if (t is LiveEvent.openHotword) {
            view!!.playControllerView.showHotPopWindow()
        } else if (t is ChatMsgBean) {
            if (ConfigHelper.getInstance().getConfig("danmu_switch") && ChatUitl.mInstance.isChatSwitchOpen()) {
                view!!.playView.addMsg(t as ChatMsgBean?)
            }
        }
    }

    /**
     * 设置弹幕setting布局
     *
     */
    private fun showDanmuSetting() {
        // On the first call the inner view is created, centred at 240 dp wide and 203 dp tall when
        // "emoji_switch" is on or 152 dp tall when it is off; later calls only refresh it with
        // updateData. Clicking the container hides it again, and switchMode also hides it when
        // going fullscreen. Exceptions are printed and swallowed.
        try {
            view!!.danmaSettingContent.visibility = View.VISIBLE
            if (null == mDanmuSettingInnerView) {
                mDanmuSettingInnerView = DanmuSettingInnerView(mActivity)
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                val width = DeviceUtils.dip2px(mActivity, 240f)
                val heigh = if (ConfigHelper.getInstance().getConfig("emoji_switch"))
                    DeviceUtils.dip2px(mActivity, 203f)
                else
                    DeviceUtils.dip2px(mActivity, 152f)
                params.width = width
                params.height = heigh
                view!!.danmaSettingContent.addView(mDanmuSettingInnerView, params)
                view!!.danmaSettingContent.setOnClickListener {
                    view!!.danmaSettingContent.visibility = View.GONE
                }
            } else {
                mDanmuSettingInnerView?.updateData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 主播下播时执行的逻辑
     */
    private fun showOfflineUI(channelId: String) {
        // Pauses the controller before the state view shows the offline screen for the given
        // channel id.
        view!!.playControllerView.pause()
        view!!.playStateView.showTeamAngleLiveOfflineFragment(channelId)
    }


    private fun updateRoomInfo(roomInfo: RoomInfo) {
        logI("set title undateRoomInfo  start")

        // Order matters: both views get the new room first, old danmaku are cleared and loading is
        // shown, and the user-start flag is set before play is called with the room's vid.
        view!!.playControllerView.updateRoomInfo(roomInfo)
        view!!.playStateView.updateRoomInfo(roomInfo)
        view!!.playView.presenter.mVideoPlayView.clearDanma()
        view!!.playView.showLoading()
        view!!.playView.presenter.setUserStartFlag(true)
        view!!.playView.presenter.play(roomInfo.vid)
        logI("set title undateRoomInfo  end")
    }
}

// Views of tga_player_container, looked up by id (they were reached through Kotlin synthetics).
private val View.playView: PlayView get() = findViewById(R.id.playView)
/**
 * Each property calls findViewById on every access, with no caching, so each use inside a method
 * repeats the lookup.
 */
private val View.playControllerView: PlayerController get() = findViewById(R.id.playControllerView)
private val View.playStateView: PlayerStateView get() = findViewById(R.id.playStateView)
private val View.danmaSettingContent: ViewGroup get() = findViewById(R.id.danmaSettingContent)
