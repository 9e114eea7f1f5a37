/*
 * Hosts a live video player surface with stacked overlays (danmu, loading animation, error tips,
 * network prompt, card badge) and drives playback of the current room's stream. videoPlay reads
 * the room's vid and type. play then either starts playback or shows the non-Wi-Fi prompt,
 * doPlaybyType either resolves stream addresses first or uses the vid directly, and
 * playSuperPlayerVideoInfo hands the result to mVideoPlayer. Player callbacks set up in
 * initListeners feed back into the overlays, the quality report and mdefine, the definition key
 * shared by play, changeDefn and the reports. The flags isStop, isUserPause and isUserChangeDefine
 * decide whether preparing, playing and switching go ahead.
 */
package com.tencent.tga.liveplugin.live.player.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk
import com.tencent.gamehelper.tga.R
import com.tencent.superplayer.a.e
import com.tencent.superplayer.a.j_2
import com.tencent.superplayer.a.k_2
import com.tencent.superplayer.i.c_2
import com.tencent.superplayer.view.a
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.EmptyChecker
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.base.util.UiUtils
import com.tencent.tga.liveplugin.live.LiveInfoManager
import com.tencent.tga.liveplugin.live.ResourcesUitls
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity
import com.tencent.tga.liveplugin.live.common.bean.UnityBean
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.common.util.PlayerConfig
import com.tencent.tga.liveplugin.live.player.bean.VidAddrInfo
import com.tencent.tga.liveplugin.live.player.bean.VidTypeImp
import com.tencent.tga.liveplugin.live.player.playcontroller.LiveDefineView
import com.tencent.tga.liveplugin.live.player.playcontroller.event.PlayerControllerEvent
import com.tencent.tga.liveplugin.live.player.playview.event.PlayViewEvent
import com.tencent.tga.liveplugin.live.player.util.TVKPlayerUtil
import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.report.VideoMonitorReport
import com.tencent.tlog.b
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import dualsim.common.OrderCheckResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoPlayView : RelativeLayout, View.OnClickListener {
    /**
     * Public and set from outside; when true, play and changeDefn do nothing and a video that
     * finishes preparing is stopped instead of started.
     */
    var isStop: Boolean = false
    /**
     * Set in changeDefn and never cleared here; while false, play may force "sd" instead of the
     * saved definition.
     */
    private var isUserChangeDefine: Boolean = false
    /**
     * Set from videoPause's argument and cleared by changeDefn and setUserStartFlag(true); while
     * true, play skips restarting and a prepared video is stopped.
     */
    private var isUserPause: Boolean = false
    private var mAnim: AnimationDrawable? = null
    private var mAnimView: ImageView? = null
    private var mAnimViewCon: View? = null

    private var mKingCardIcon: ImageView? = null

    private var mLoadingTime1 = 0L
    private var mLoadingTime2 = 0L

    private var mMianliuPlay: TextView? = null
    private var mMianliuToast: TextView? = null
    private var mNotWifiContainer: View? = null
    private var mNotWifiPlay: TextView? = null
    private var mNotWifiTextView: TextView? = null
    private var mPauseIcon: View? = null
    private var mPlayStatusContainer: View? = null
    private var mTips: View? = null

    /**
     * Receives the current definition and the definition list each time the player's net info
     * callback fires.
     */
    var mVideoDefnListResultListener: OnVideoDefnListResultListener? = null

    private var monitorReport: VideoMonitorReport? = null

    /**
     * Lets showPlayErrorStatus toast only on its first call for this view; nothing resets it.
     */
    private var mIsShowToast: Boolean = true

    private val SUPER_PLAYER_DEMO_SCENE_ID = 1

    /**
     * Created on first use with the main looper. getPlayUrlByVid gives it a callback and the video
     * info, and releasePlayer hands it null.
     */
    private val vInfoGetter: c_2 by lazy { c_2(context, Looper.getMainLooper()) }
    /**
     * Chosen in play and updated by the net info callback and changeDefn. It is applied to each
     * video info and sent with load and quality reports.
     */
    private var mdefine: String = ""

    private val TAG: String = "VideoPlayView"
    /**
     * Limits the load failure report in onError to once per view instance; it is never reset.
     */
    private var isReportLoadFail: Boolean = false

    /**
     * Delegates with danmu off, so no danmu view is created.
     */
    constructor(context: Context) : this(context, false)

    private var mNeedDanmu: Boolean = false
    private val mDanmuManager: DanmuManager = DanmuManager()

    private var videoView: a? = null
    private var mVideoPlayer: com.tencent.superplayer.a.a? = null

    constructor(context: Context, danmu: Boolean) : super(context) {
        mNeedDanmu = danmu
        AppLogUtil.i(TAG, "VideoPlayView  init start")
        try {
            this.videoView = e.c(context, false)
            mVideoPlayer = e.a(context, SUPER_PLAYER_DEMO_SCENE_ID, videoView)
            (videoView as View).visibility = View.VISIBLE
            VideoMonitorReport.getInstance().setVideoQualityPosition(1)
            // The danmu layer is full width, with equal top and bottom margins of
            // DANMU_TOP_PADDING_HALF converted from dp.
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val topPadding = DeviceUtils.dip2px(context, DanmuManager.DANMU_TOP_PADDING_HALF)
            params.topMargin = topPadding
            params.bottomMargin = topPadding
            if (mNeedDanmu) {
                mDanmuManager.initDanmuView(this, params)
                // Rescales the stored alpha with integer division: a stored 0 gives
                // (0+109)*255/364 = 76, and a stored 255 gives 364*255/364 = 255.
                mDanmuManager.setDanmuAlpha((LiveShareUitl.getLiveDanmuAlpha(context) + 109) * 255 / 364)
                mDanmuManager.setDanmuSize(DeviceUtils.dip2px(context, LiveShareUitl.getLiveDanmuSize(context, 14).toFloat()))
                mDanmuManager.setDanmuPosition(LiveShareUitl.getLiveDanmuPosition(context))
            }

            initKingCardIcon()
            initLoadingView()
            initListeners()
            // Added at index 0 after the overlays, so RelativeLayout draws it first, beneath the
            // badge and the loading layer.
            addView(videoView as View, 0)
            showKingCardIcon()
            AppLogUtil.i(TAG, "VideoPlayView  init end")
        } catch (exception: Exception) {
            b.a(TAG, exception.message)
        }
        // Runs even when construction failed. The value 1 marks the next code-105 quality report
        // as the first one.
        isFirst = 1
    }

    /**
     * Its initializer runs before the constructor body, so the 0 is replaced with 1 at the end of
     * construction.
     */
    private var isFirst: Int = 0

    /**
     * Returns without a player; otherwise hands mVideoPlayer four callbacks: net info, prepared,
     * error and info.
     */
    private fun initListeners() {
        if (mVideoPlayer == null) return
        monitorReport = VideoMonitorReport.getInstance()
        monitorReport?.setVideoQualityPosition(1)
        mVideoPlayer?.E(object : com.tencent.superplayer.a.a.i_2 {
            override fun onTVideoNetInfoUpdate(player: com.tencent.superplayer.a.a?, tVideoNetInfo: k_2) {
                AppLogUtil.i(TAG, "OnDefinitionInfoListener....${tVideoNetInfo.b().c()}")
                // Keeps mdefine in step with the definition the player reports, so later reports
                // and switches use it.
                mdefine = tVideoNetInfo.b().b()
                for (temp in tVideoNetInfo.d()) {
                    AppLogUtil.i(TAG, "OnDefinitionInfoListener..temp..${temp.c()}")
                }
                mVideoDefnListResultListener?.videoDefnListResult(tVideoNetInfo.b(), tVideoNetInfo.d())
            }
        })
        mVideoPlayer?.T(object : com.tencent.superplayer.a.a.k_2 {
            override fun onVideoPrepared(player: com.tencent.superplayer.a.a?) {
                AppLogUtil.i(TAG, "onVideoPrepared....")
                // Same as isUserPause || isStop: a video that finishes preparing after a user
                // pause or a stop is stopped rather than started.
                if (!(!this@VideoPlayView.isUserPause && !this@VideoPlayView.isStop)) {
                    mVideoPlayer?.stop()
                } else {
                    mVideoPlayer?.start()
                }

            }
        })

        mVideoPlayer?.r(object : com.tencent.superplayer.a.a.e {
            override fun onError(player: com.tencent.superplayer.a.a?, module: Int, errorType: Int, errorCode: Int, errorMessage: String?): Boolean {
                AppLogUtil.i(TAG, "setOnErrorListener module..." + module + " errorType " + errorType + " errorCode " + errorCode)
                // Only the first error of this view is reported; later errors still log and show
                // the error overlay.
                if (!isReportLoadFail) {
                    isReportLoadFail = true
                    monitorReport?.report_TGAVideoLoadMonitor(context,
                            UnityBean.getmInstance().openid, 1, module, errorType,
                            RoomInfoManager.getCurrRoomId(), mdefine)
                }
                AppLogUtil.i(TAG, "视频播放失败(" + module + ", " + errorType + ")" + errorMessage);
                // Posted so the overlay is built and changed on the UI thread, whichever thread
                // delivers the callback.
                post(object : Runnable {
                    override fun run() {
                        this@VideoPlayView.showPlayErrorStatus();
                    }
                })

                return false;
            }
        });

        mVideoPlayer?.o(object : com.tencent.superplayer.a.a.f {
            override fun onInfo(player: com.tencent.superplayer.a.a?, what: Int, arg1: Long, arg2: Long, extra: Any?): Boolean {
                AppLogUtil.i(TAG, "setOnInfoListener onInfo..." + what)
                when (what) {
                    // Codes 104 and 105 both hide the loading animation; only 105 also ends the
                    // quality timing report.
                    104, 105 -> {
                        this@VideoPlayView.showLoading(false)
                        if (what == 105) {
                            monitorReport?.setReportVideoQualityEndTime(context, UnityBean.getmInstance().openid, RoomInfoManager.getCurrRoomId(), isFirst, mdefine, 1)
                            // The first 105 reports with isFirst 1 and flips it to 2, so every
                            // later 105 reports 2.
                            if (isFirst == 1) {
                                isFirst = 2;
                            }
                        }
                        return false
                    }
                    // Code 112 shows the loading animation and restarts the quality start time;
                    // 113 only hides the animation. Every branch returns false.
                    112 -> {
                        this@VideoPlayView.showLoading(true)
                        this@VideoPlayView.onLiveLoading()
                        monitorReport?.setReportVideoQualityStartTime()
                        return false
                    }
                    113 -> {
                        this@VideoPlayView.showLoading(false)
                        return false
                    }
                }
                return false
            }
        })
    }

    /**
     * Creates the badge once: hidden, 22x16 dp, anchored bottom left with an 8 dp left margin and
     * an 18 dp bottom margin. showKingCardIcon decides its visibility.
     */
    private fun initKingCardIcon() {
        if (mKingCardIcon == null) {
            mKingCardIcon = ImageView(context).apply {
                setBackgroundResource(R.drawable.kingcard_kingicon)
                visibility = View.GONE
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            mKingCardIcon?.let {
                val params = LayoutParams(DeviceUtils.dip2px(context, 22f), DeviceUtils.dip2px(context, 16f))
                params.leftMargin = DeviceUtils.dip2px(context, 8f)
                params.bottomMargin = DeviceUtils.dip2px(context, 18f)
                params.addRule(ALIGN_PARENT_BOTTOM)
                addView(it, params)
            }
        }
    }

    /**
     * The mAnimViewCon guard keeps repeated calls from adding a second loading layer; the
     * animation starts and stops only through showLoading.
     */
    private fun initLoadingView() {
        if (mAnimViewCon != null) return
        mAnimViewCon = ResourcesUitls.inflateView(context, R.layout.tga_video_loading_layout)
        mAnimView = mAnimViewCon?.findViewById<ImageView?>(R.id.anim_loading)
        mAnim = ResourcesUitls.getDrawable(context, R.drawable.tga_video_loading) as AnimationDrawable
        mAnimView?.setImageDrawable(this.mAnim)
        addView(mAnimViewCon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { addRule(CENTER_IN_PARENT) })
        AppLogUtil.i(TAG, "initLoadingView")
    }

    /**
     * Lets changeDefn refuse to switch while the network prompt covers the player.
     */
    private fun isShowNotWifiPlay(): Boolean {
        return mNotWifiContainer?.visibility == View.VISIBLE
    }

    /**
     * Hides the network prompt 3000 ms later, whatever it shows by then; statuses 3 and 5 use it.
     */
    private fun delayDismisNetTips() {
        postDelayed(object : Runnable {
            override fun run() {
                mNotWifiContainer?.visibility = View.GONE
            }

        }, 3000)
    }

    private fun onLiveLoadingClearn() {
        mLoadingTime1 = 0
        mLoadingTime2 = 0
    }

    private fun onLiveLoading() {

    }

    /**
     * Called from videoPlay. It hides the error overlay first, even when vid is empty and nothing
     * is played.
     */
    private fun play(vid: String, type: Int) {
        AppLogUtil.d(TAG, "playing ... ")
        UiUtils.setVisible(false, mPlayStatusContainer)
        if (TextUtils.isEmpty(vid)) return
        AppLogUtil.d(TAG, "play vid" + vid)
        // Skipped when stopped or when there is no player. The definition is forced to "sd" only
        // when NetUtils reports 1, the user has not picked a definition and isPlayOnMobileNet is
        // set; otherwise the saved one from LiveShareUitl is used.
        if (mVideoPlayer != null && !isStop) {
            //默认视频清晰度
            mdefine = if (NetUtils.NetWorkStatus(context) == 1 && !isUserChangeDefine && PlayerConfig.isPlayOnMobileNet) {
                "sd"
            } else {
                LiveShareUitl.getLiveDefine(context)
            }
            AppLogUtil.d(TAG, "play mdefine" + mdefine)
            // Playback goes ahead unless NetUtils reports 1 and neither isPlayOnMobileNet nor the
            // card flag is set. In that case the status 2 prompt is shown and the controller is
            // paused and hidden.
            when {
                (NetUtils.NetWorkStatus(context) != 1 || PlayerConfig.isPlayOnMobileNet
                        || KingCardCordSdk.getInstance().isKingCard) -> {
                    // After a user pause nothing restarts. Otherwise the old stream is stopped
                    // before the new one opens, and the loading counters are reset.
                    if (!isUserPause) {
                        mVideoPlayer?.stop()
                        doPlaybyType(vid, type);
                        onLiveLoadingClearn()
                        AppLogUtil.d(TAG, "start play  vid..." + UnityBean.getmInstance().gameUid)
                    }
                    if (!isUserPause) {
                        PlayerControllerEvent.setPauseView(false);
                    }
                    // The network prompt is left up while mMianliuToast is showing, so its status
                    // 5 message is not cut off.
                    if (mMianliuToast==null || mMianliuToast?.visibility != View.VISIBLE) {
                        dissmissNotWifiPlay();
                    }
                }
                else -> {
                    showNetStatus(2)
                    PlayerControllerEvent.setPauseView(true);
                    PlayerControllerEvent.setVisibility(View.GONE);
                }
            }
        }


    }

    private fun doPlaybyType(vid: String, vtype: Int) {
        // 2: resolve the stream addresses first, 1: play the vid directly
        when (vtype) {
            2 -> {
                // The callback gets the resolved addresses, and an empty list shows the error
                // overlay. If getVidAddrInfoByDefine returns null, the let block is skipped, so
                // nothing plays and no error is shown.
                TVKPlayerUtil.doGetPlayUrlsbyVid(context, object : VidTypeImp {
                    override fun onVidToUrlsListener(VidAddrs: ArrayList<VidAddrInfo>?) {
                        try {
                            if (EmptyChecker.isEmpty(VidAddrs)) {
                                showPlayErrorStatus()
                                return
                            }
                            //获取配置的默认清晰度
                            val defaultAddInfo = TVKPlayerUtil.getVidAddrInfoByDefine(VidAddrs, mdefine);
                            defaultAddInfo?.let {
                                val defnInfo = TVKPlayerUtil.convertCloudDefnToBean(defaultAddInfo)
                                // Publishes the chosen definition and all resolved ones to the
                                // controller before playback starts, so the controller's picker
                                // can call changeDefn with source 2.
                                setDefineData(defnInfo, TVKPlayerUtil.convertCloudDefnToBeanList(VidAddrs!!))
                                val superPlayerVideoInfo = e.f(it.addr, TVKPlayerUtil.getUrlLiveType(it.format), "")
                                playSuperPlayerVideoInfo(superPlayerVideoInfo);
                                // Records the chosen address; the success callback in
                                // getPlayUrlByVid may later overwrite it.
                                LiveInfoManager.playUrl = it.addr
                            }

                        } catch (e: Exception) {
                            AppLogUtil.d(TAG, "TX_CLOUD openMediaPlayer error  ::" + e.message)
                        }
                    }
                }, vid, vtype);
            }
            1 -> {
                try {
                    // Type 1 passes the vid to e.e with no address resolution and plays the
                    // result; failures are only logged.
                    val superPlayerVideoInfo = e.e(vid, "");
                    playSuperPlayerVideoInfo(superPlayerVideoInfo)

                } catch (e: Exception) {
                    AppLogUtil.d(TAG, "TX_VIDEO openMediaPlayer error  ::" + e.message)
                }
            }
            else -> {
                // Any other type is logged and plays nothing.
                AppLogUtil.i(TAG, "后台返回的VID TYPE异常 ：" + vtype)
            }
        }
    }

    /**
     * Shared by both playback paths and by source 2 switches. It restarts the quality timer and
     * sets mdefine on the info. It resets mVideoPlayer before giving it videoView and the info,
     * then starts the lookup in getPlayUrlByVid.
     */
    private fun playSuperPlayerVideoInfo(superPlayerVideoInfo: j_2) {
        monitorReport?.setReportVideoQualityStartTime()
        superPlayerVideoInfo.A(mdefine)
        mVideoPlayer?.reset()
        mVideoPlayer?.b(videoView)
        mVideoPlayer?.J(context, superPlayerVideoInfo, 0)
        getPlayUrlByVid(superPlayerVideoInfo)
        AppLogUtil.d(TAG, "openMediaPlayer end")
    }

    /**
     * Hands the definitions to PlayerControllerEvent with a listener whose onChange switches
     * through changeDefn with source 2. Errors here are only logged, so playback continues.
     */
    private fun setDefineData(defaultDefnInfo: k_2.a, defnInfos: ArrayList<k_2.a>) {
        try {
            PlayerControllerEvent.setDefine(defaultDefnInfo, defnInfos, object : LiveDefineView.VideoDefinChangeListener {
                override fun onChange(defnInfo: k_2.a) {
                    AppLogUtil.i(TAG, "TX_CLOUD setOnNetVideoInfoListener onInfo..." + defnInfo.b())
                    this@VideoPlayView.changeDefn(defnInfo, defnInfos, 2);
                }

                override fun onClick() {
                }

                override fun onDismiss() {
                }
            });
        } catch (ex: Throwable) {
            AppLogUtil.i(TAG, "setDefineData err:" + ex.message)
        }

    }

    /**
     * Toasts only on the first call. The overlay with its retry icon is inflated and added once,
     * when mPlayStatusContainer is still null; later calls go through setVisible on the existing
     * container.
     */
    fun showPlayErrorStatus() {
        if (mIsShowToast) {
            mIsShowToast = false;
            ToastUtil.show(context, "播放失败，请稍候重试");
        }
        UiUtils.setVisible(true, mPlayStatusContainer);
        if (mPlayStatusContainer == null) {
            mPlayStatusContainer = ResourcesUitls.inflateView(context, R.layout.tga_video_tips_layout);
            mPauseIcon = mPlayStatusContainer?.findViewById(R.id.pause_icon);
            mTips = mPlayStatusContainer?.findViewById(R.id.tv_error_tip);
            mPauseIcon?.setOnClickListener(this);
            var params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(mPlayStatusContainer, params)
        }

    }

    /**
     * Shows the badge only when KingCardCordSdk reports the card and NetTools reports a mobile
     * connection.
     */
    fun showKingCardIcon() {
        var kingcard = KingCardCordSdk.getInstance()
        if (kingcard.isKingCard && NetTools.getInstance().isMobile) {
            mKingCardIcon?.visibility = View.VISIBLE
        } else {
            mKingCardIcon?.visibility = View.GONE
        }
    }

    /**
     * A sticky main-thread subscription: a result posted before registration is delivered on
     * attach, so the badge catches up with the latest check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun kingcardlisten(result: OrderCheckResult) {
        showKingCardIcon()
    }

    /**
     * Registration is paired with unregistering in onDetachedFromWindow, so the bus stops
     * delivering to the view once it leaves the window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * These danmu calls delegate to mDanmuManager, whose view was set up only when mNeedDanmu was
     * true at construction.
     */
    fun addMsg(msg: ChatMsgEntity) {
        mDanmuManager.addMsg(msg)
    }

    fun addMsg(msg: ChatMsgBean) {
        mDanmuManager.addMsg(msg)
    }

    fun setDanmuVisible(visb: Int) {
        mDanmuManager.setDanmuVisible(visb)
    }

    fun setDanmuSize(value: Int) {
        mDanmuManager.setDanmuSize(value)
    }

    fun setDanmuAlpha(value: Int) {
        mDanmuManager.setDanmuAlpha(value)
    }

    fun setDanmuPosition(position: Int) {
        mDanmuManager.setDanmuPosition(position)
    }

    fun getDanmuSize(): Int {
        return mDanmuManager.mDanmuSize
    }

    fun getDanmuAlpha(): Int {
        return mDanmuManager.mDanmuAlpha
    }

    fun updateDanmuViewLayout(fullscreen: Boolean) {
        mDanmuManager.updateDanmuViewLayout(fullscreen)
    }

    fun clearDanma() {
        mDanmuManager.clearDanma()
    }

    /**
     * Destroys danmu only if it was set up, clears the loading counters, stops the animation, then
     * releases the player.
     */
    fun recycle() {
        if (mNeedDanmu) mDanmuManager.danmaDestroy()
        onLiveLoadingClearn()
        mAnim?.stop()
        releasePlayer()
    }

    /**
     * Returns false when there is no player.
     */
    fun isPlaying(): Boolean {
        return mVideoPlayer?.isPlaying ?: false
    }

    /**
     * Ignores rapid repeat clicks, as judged by NoDoubleClickUtils.
     */
    override fun onClick(v: View?) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return
        }
        var viewId: Int? = v?.id
        when (viewId) {
            // Continuing on the prompt sets isPlayOnMobileNet when NetUtils reports 1. The next
            // play then passes the network check and picks "sd" unless the user chose a
            // definition. Playback is requested through PlayViewEvent rather than called here.
            R.id.wifi_play -> {
                if (NetUtils.NetWorkStatus(context) == 1) {
                    PlayerConfig.isPlayOnMobileNet = true
                }
                PlayViewEvent.playerStart(false)
                showLoading(true)
            }
            R.id.mianliu_play -> run {
                PGProtocol.getRouterProtocol().openKingcardActivity(context)
            }
            // The retry icon hides the error overlay, requests playback through PlayViewEvent and
            // shows the loading animation.
            R.id.pause_icon -> run {
                UiUtils.setVisible(false, mPlayStatusContainer)
                PlayViewEvent.playerStart(false)
                showLoading(true)
            }
        }

    }

    /**
     * Posts the change so it runs on the UI thread; both log lines run before the change is
     * applied.
     */
    fun showLoading(isShow: Boolean) {
        AppLogUtil.i(TAG, "showLoading  start")
        this.post(object : Runnable {
            override fun run() {
                if (isShow) {
                    mAnimViewCon?.visibility = VISIBLE
                    mAnim?.start()
                } else {
                    mAnimViewCon?.visibility = GONE
                    mAnim?.stop()
                }
            }
        })
        AppLogUtil.i(TAG, "showLoading  end")
    }


    /**
     * Only hides the prompt; it stays attached for reuse by showNetStatus.
     */
    private fun dissmissNotWifiPlay() {
        mNotWifiContainer?.let {
            it.visibility = GONE;
        }

    }

    /**
     * Builds the prompt on first use, hidden and full size, then hides loading and shows the
     * prompt. Status 2 shows the mobile-data warning with both buttons. Statuses 1 and 4 stay up
     * without buttons, and 3 and 5 hide after 3000 ms.
     */
    fun showNetStatus(status: Int) {
        if (mNotWifiContainer == null) {
            mNotWifiContainer = ResourcesUitls.inflateView(context, R.layout.tga_video_net_tips_layout);
            mNotWifiTextView = mNotWifiContainer?.findViewById(R.id.not_wifi_play_tv);
            mNotWifiPlay = mNotWifiContainer?.findViewById(R.id.wifi_play);
            mNotWifiPlay?.setOnClickListener(this);

            mMianliuToast = mNotWifiContainer?.findViewById(R.id.mianliu_toast);
            mMianliuPlay = mNotWifiContainer?.findViewById(R.id.mianliu_play);
            mMianliuPlay?.setOnClickListener(this);

            var params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            mNotWifiContainer?.visibility = View.GONE;
            addView(mNotWifiContainer, params);
        }
        showLoading(false);
        mNotWifiContainer?.let {
            it.visibility = View.VISIBLE;
        }

        when (status) {
            2 -> {
                var tips_str = "当前非Wi-Fi网络，继续观看将消耗流量";
                tips_str = String.format(tips_str);
                mNotWifiTextView?.text = tips_str;
                mNotWifiPlay?.visibility = View.VISIBLE;
                mMianliuPlay?.visibility = View.VISIBLE;
            }
            1 -> {
                mNotWifiTextView?.text = "网络未连接，请检查网络";
                mNotWifiPlay?.visibility = View.GONE;
                mMianliuPlay?.visibility = View.GONE;
            }
            3 -> {
                mNotWifiTextView?.text = "当前网络不稳定,建议您尝试降低清晰度或暂停后重新播放";
                mNotWifiPlay?.visibility = View.GONE;
                mMianliuPlay?.visibility = View.GONE;
                delayDismisNetTips();
            }
            4 -> {
                mNotWifiTextView?.text = "网络请求失败，请重新进入直播间";
                mNotWifiPlay?.visibility = View.GONE;
                mMianliuPlay?.visibility = View.GONE;
            }
            5 -> {
                mNotWifiTextView?.text = "";
                mNotWifiPlay?.visibility = View.GONE;
                mMianliuPlay?.visibility = View.GONE;
                delayDismisNetTips();
                // isSelected marks the toast as already shown, so it appears for 2000 ms at most
                // once per view.
                mMianliuToast?.let {
                    if (!it.isSelected) {
                        it.visibility = View.VISIBLE;
                        it.isSelected = true;
                        it.postDelayed(object : Runnable {
                            override fun run() {
                                it.visibility = View.GONE;
                            }
                        }, 2000)
                    }
                }

            }
            else -> {
                // Other statuses keep the current text. While the toast is showing, they also
                // leave the buttons as they are.
                if (mMianliuToast != null && mMianliuToast?.visibility == View.VISIBLE) {
                    return
                }
                mNotWifiPlay?.visibility = View.GONE;
                mMianliuPlay?.visibility = View.GONE;
            }
        }
        AppLogUtil.i(TAG, "status == $status   wifiView==${mNotWifiContainer?.visibility == View.VISIBLE}")
    }

    /**
     * Source 1 passes the definition key to mVideoPlayer.R. Source 2 reopens playback from the
     * definition's url and format and republishes the list when one is given. Other sources do
     * nothing.
     */
    private fun doSwitchDefine(defnInfo: k_2.a, defnInfos: ArrayList<k_2.a>?, source: Int) {
        if (source == 1) {
            mVideoPlayer?.R(defnInfo.b(), 0);
        } else if (source == 2) {
            val url = defnInfo.d();
            val format = defnInfo.e();
            val superPlayerVideoInfo = e.f(url, TVKPlayerUtil.getUrlLiveType(format), "myfileid");
            playSuperPlayerVideoInfo(superPlayerVideoInfo);

            if (defnInfos != null) {
                setDefineData(defnInfo, defnInfos);
            }

        }
    }

    /**
     * Does nothing when stopped or while the network prompt is visible; otherwise it clears the
     * user pause before switching.
     */
    fun changeDefn(defnInfo: k_2.a, defnInfos: ArrayList<k_2.a>?, source: Int) {
        if (isStop) return
        isUserPause = false
        if (isShowNotWifiPlay()) return
        monitorReport?.setReportVideoQualityStartTime()
        // The toast appears only for names of two or more characters. The span starts at 8 because
        // the fixed text before %s is 7 characters plus a space. For a 2-character name,
        // characters 8 to 10 are colored.
        if (defnInfo.c() != null && defnInfo.c().length >= 2) {
            var string = String.format("正在为您切换为 %s 清晰度，请稍候", defnInfo.c());
            var style = SpannableStringBuilder(string)
            style.setSpan(ForegroundColorSpan(0xFFBD8C49.toInt()), 8, 8 + defnInfo.c().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            ToastUtil.show(context, style)
        }
        if (mVideoPlayer != null) {
            // Set before switching so later play calls keep the chosen definition instead of
            // forcing "sd".
            isUserChangeDefine = true
            try {
                mdefine = defnInfo.b()
                val isPlaying = mVideoPlayer?.isPlaying

                // When not playing, the choice is only recorded in mdefine and passed to
                // saveLiveTips and the controller. A null isPlaying becomes an exception that the
                // catch logs.
                if (isPlaying != null) {
                    if (isPlaying) {
                        doSwitchDefine(defnInfo, defnInfos, source);
                    }
                    LiveShareUitl.saveLiveTips(context, mdefine);
                    PlayerControllerEvent.setCurDefine(defnInfo);
                } else {
                    throw NullPointerException()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                AppLogUtil.i(TAG, "doSwitchDefine err: " + ex.message)
            }
        }
    }

    //播放
    fun videoPlay() {
        // Plays the room's current vid and type from RoomInfoManager.
        play(RoomInfoManager.getCurrVid(), RoomInfoManager.getCurrVType())
    }

    /**
     * Stops and resets without touching isUserPause or isStop, so a later videoPlay starts
     * normally.
     */
    fun videoStop() {
        AppLogUtil.i(TAG, "videoStop")
        mVideoPlayer?.stop()
        mVideoPlayer?.reset()
        AppLogUtil.i(TAG, "videoStop finish")
    }

    //暂停
    fun videoPause(isClickPause: Boolean) {
        // Does nothing unless playing. It pauses and then resets the player. A true isClickPause
        // keeps play and onVideoPrepared from restarting until changeDefn or
        // setUserStartFlag(true) clears it.
        AppLogUtil.i(TAG, "videoPause")
        if (mVideoPlayer != null && mVideoPlayer?.isPlaying!!) {
            AppLogUtil.d(TAG, "isClickPause " + isClickPause)
            isUserPause = isClickPause
            mVideoPlayer?.pause()
            mVideoPlayer?.reset()
            AppLogUtil.i(TAG, "videoPause finish")
        }
    }

    /**
     * Stops, resets and releases the player, removes and drops videoView, and hands null to
     * vInfoGetter.g. Any exception is printed and swallowed. mVideoPlayer itself is kept.
     */
    fun releasePlayer() {
        try {
            AppLogUtil.i(TAG, "releasePlayer")
            mVideoPlayer?.stop()
            mVideoPlayer?.reset()
            mVideoPlayer?.release()
            removeView(videoView as View)
            videoView = null
            vInfoGetter.g(null)
            AppLogUtil.i(TAG, "releasePlayer finish")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only clears the pause flag; passing false leaves it unchanged.
     */
    fun setUserStartFlag(isUserStartFlag: Boolean) {
        if (isUserStartFlag) {
            isUserPause = false
        }
    }

    fun hideKingCardIcon() {
        mKingCardIcon?.visibility = View.GONE
    }

    fun danmaPause() {
        mDanmuManager.danmaPause()
    }

    fun danmaResume() {
        mDanmuManager.danmaResume()
    }

    /**
     * Implemented by callers that want the definitions reported by the player's net info callback.
     */
    interface OnVideoDefnListResultListener {
        fun videoDefnListResult(currentDefn: k_2.a, temps: ArrayList<k_2.a>);
    }

    /**
     * Gives vInfoGetter a callback through g, then the info through a. On success
     * LiveInfoManager.playUrl is replaced with player?.k(), which may be null; failures are only
     * logged.
     */
    fun getPlayUrlByVid(superPlayerVideoInfo: j_2) {
        vInfoGetter.let {
            it.g(object : c_2.a {

                override fun onGetVInfoFailed(player: j_2?, msgID: Int, cgiRetCode: Int, cgiRetMsg: String?) {
                    AppLogUtil.d(TAG, "vInfoGetter onGetVInfoFailed ${player}")
                }

                override fun onGetVInfoSuccess(player: j_2?) {
                    AppLogUtil.d(TAG, "vInfoGetter onGetVInfoSuccess ${player?.k()}")
                    LiveInfoManager.playUrl = player?.k()

                }

            })
            it.a(superPlayerVideoInfo)
        }
    }
}
