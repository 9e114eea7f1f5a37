/*
 * Plays one matchup video from a URL passed in the launch intent, under a title bar and behind a
 * loading animation. Creation reads the extras, binds views, shows the loading layout and sends
 * two report events. The player is built only once the loading animation passes its midpoint. The
 * loading layout is swapped for the player when the video is prepared or one second after setup,
 * whichever comes first. Pause, resume and destroy pause the video, restart or reset reporting,
 * and release the player.
 */
package com.tencent.peakmatchup.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.IntentUtils
import com.tencent.gamehelper.video.ConfigVideo
import com.tencent.gamehelper.video.OnPlayerViewSpeedChangedListener
import com.tencent.gamehelper.video.OnScreenChangeListener
import com.tencent.gamehelper.video.PlayerPositionStoreHelper
import com.tencent.gamehelper.video.PlayerView
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter
import com.tencent.peakbattle.viewmodel.PeakBattleTitleViewModel
import com.tencent.peakmatchup.uicontroller.PeakMatchUpUISmallVdoLayout

@Route(path = "/peakmatchup/detail")
class PeakMatchUpDetailActivity : BaseActivity() {
    companion object Launcher {
        /**
         * Writes the three extras under the same keys that initParam reads back; with a null
         * context the intent is built but no activity starts.
         */
        fun start(context: Context?, title: String, url: String?, battleId: String) {
            val vdoDetailIntent = Intent(context, PeakMatchUpDetailActivity::class.java)
            val bundle = Bundle().apply {
                putString("title", title)
                putString("url", url)
                putString("battleId", battleId)
            }
            vdoDetailIntent.putExtras(bundle)
            context?.startActivity(vdoDetailIntent)
        }
    }

    /**
     * Keyed by a fixed string, so this activity always gets one shared PeakBattleTitleViewModel
     * instance; it is used here only to build the styled title.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get("PeakMatchUpDetailViewModel", PeakBattleTitleViewModel::class.java)
    }

    private var actionBarLayout: ConstraintLayout? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null


    private var playerView: PlayerView? = null
    private var loadingLayout: ConstraintLayout? = null
    private var loadingBar: LottieAnimationView? = null
    private var loadingObView: LottieAnimationView? = null

    /**
     * Built in initParam from the "title" extra and read by initView, runSetupPlayer and the
     * custom small layout, so it must be set before any of them runs.
     */
    private var title: SpannableStringBuilder? = null
    private var videoUrl: String? = null
    private var battleId: String? = null

    /**
     * videoType and isVertical stay at these defaults within this class and are only handed to the
     * player in runSetupPlayer.
     */
    private var isVertical = false
    private var videoType = 0
    /**
     * The same list goes to the player and to the small control layout, so both offer the same
     * speeds.
     */
    private var speedList = arrayListOf(0.75f, 1f, 1.25f, 1.5f, 2f)

    /**
     * Each of these guards one action: animationPlayed makes sure the player is set up once, and
     * videoPrepared makes sure the prepared callback leaves loading mode once.
     */
    private var animationPlayed = false
    private var videoPrepared = false

    /**
     * Starts true so the onResume that follows creation sends no resume report; onPause clears it,
     * so every later resume reports with sequence 1.
     */
    private var isActive = true


    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.layout_peak_match_up_detail_activity)
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = 0xFF000000.toInt()
        }
        // initParam must run before initView because initView copies title into titleView;
        // initData then starts loading mode, which leads to player setup.
        initParam()
        initView()
        initViewModel()
        initData()

        // A missing battleId is sent as an empty string, both here and in the start-report call.
        reportVideoInfo(battleId ?: "")
        startReportLog(6, battleId ?: "")
    }

    override fun onResume() {
        super.onResume()
        if (!isActive) {
            startReportLog(1, battleId ?: "")
        }
    }

    override fun onPause() {
        super.onPause()
        // The video is paused and reporting is reset on every pause; the matching restart happens
        // in onResume.
        pauseVideo()
        isActive = false
        resetReport()
    }

    private fun initViewModel() {

    }

    private fun initParam() {
        val intent = intent
        IntentUtils.getIntentStringExtra(intent, "title", "").also {
            // The raw title (default empty) is replaced by the styled version built by the view
            // model.
            title = viewModel.buildWatchTitle(it)
        }
        videoUrl = IntentUtils.getIntentStringExtra(intent, "url", "")
        battleId = IntentUtils.getIntentStringExtra(intent, "battleId", "")

    }

    private fun initView() {
        actionBarLayout = findViewById<ConstraintLayout>(R.id.actionBarTitle)
        backButton = findViewById<ImageView>(R.id.backTitle)
        titleView = findViewById<TextView>(R.id.titleName)
        playerView = findViewById<PlayerView>(R.id.playerView)
        loadingLayout = findViewById<ConstraintLayout>(R.id.loadingView)
        loadingBar = findViewById<LottieAnimationView>(R.id.loadingBar)
        loadingObView = findViewById<LottieAnimationView>(R.id.loadingObView)

        backButton?.setOnClickListener {
            finish()
        }
        titleView?.text = title
    }

    private fun initData() {
        setLoadingMode(true)
    }

    /**
     * In loading mode the player is hidden and listeners are attached to loadingBar; leaving it
     * shows the player and cancels both Lottie animations. Leaving can happen twice (delayed post
     * and onVideoPrepared), and the second call only re-applies the same state.
     */
    private fun setLoadingMode(isLoading: Boolean) {
        if (isLoading) {
            playerView?.visibility = View.GONE
            loadingLayout?.visibility = View.VISIBLE
            setupLoadingAnimation()
        } else {
            playerView?.visibility = View.VISIBLE
            loadingLayout?.visibility = View.GONE
            loadingBar?.cancelAnimation()
            loadingObView?.cancelAnimation()
        }
    }

    /**
     * The player is created only from the update listener below, so setup depends on loadingBar
     * actually running past its midpoint.
     */
    private fun setupLoadingAnimation() {
        // Past half of the loading animation, set up the player once and leave loading mode a second later
        loadingBar?.addAnimatorUpdateListener {
            if ((it?.animatedFraction ?: 0f) > 0.5f && !animationPlayed) {
                animationPlayed = true
                runSetupPlayer()
                MainLooper.getInstance().postDelayed({
                    setLoadingMode(false)
                }, 1000)
            }
        }
        loadingBar?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // When the first full run ends, the bar is switched to an endless loop over its
                // second half. This removes the end listener so the change is not applied again;
                // the update listener stays, and animationPlayed keeps it inert.
                loadingBar?.removeAllAnimatorListeners()
                loadingBar?.pauseAnimation()
                loadingBar?.setMinAndMaxProgress(0.5f, 1f)
                loadingBar?.repeatCount = ValueAnimator.INFINITE
                loadingBar?.playAnimation()
            }
        })
    }

    private fun runSetupPlayer() {
        // All options are applied before createPlayer and start, which come last in this method.
        playerView?.setAutoResizeStatusBarMargin(false)
        playerView?.needCenterAutoPlay(false)
        playerView?.setAllowLayoutResize(true)
        playerView?.setActivity(this)
        playerView?.showSmallControl(true)
        playerView?.videoType(videoType)
        playerView?.isVerticalVideo(isVertical)
        playerView?.videoShowQuality(false)
        playerView?.videoTitle(Html.toHtml(title), true)
        playerView?.videoSpeedList(speedList)
        playerView?.videoSource(1)

        playerView?.videoPlayUrl(videoUrl)
        playerView?.videoShowShare(false)

        // Supplies the custom small-screen controls. The player info getter reads live values from
        // playerView and falls back to 0, false or a new ConfigVideo once playerView is null.
        // Speed picks are forwarded to playerView.
        playerView?.attachCustomBarLayoutCreater(object : PlayerView.ICustomBarLayoutCreater {
            override fun createVideoSmallLayout(
                context: Context,
                video: ConfigVideo
            ): PeakMatchUpUISmallVdoLayout {
                return PeakMatchUpUISmallVdoLayout(context, title ?: "", speedList).apply {
                    setLiveTopVisible(true)
                    setPlayerInfoGetter(object : IPlayerInfoGetter {
                        override fun getPlayerPosition(): Long {
                            return playerView?.playerPosition ?: 0L
                        }

                        override fun getPlayerDuration(): Long {
                            return playerView?.playerDuration ?: 0L
                        }

                        override fun isPlaying(): Boolean {
                            return playerView?.isPlaying ?: false
                        }

                        override fun isPausing(): Boolean {
                            return playerView?.isPausing ?: false
                        }

                        override fun getPlayerSpeed(): Float {
                            return playerView?.playerSpeed ?: 0f
                        }

                        override fun getVideoConfig(): ConfigVideo {
                            return playerView?.videoConfig ?: ConfigVideo()
                        }
                    })
                    setSpeedChangeListener(object : OnPlayerViewSpeedChangedListener {
                        override fun onSpeedChange(speed: Float) {
                            playerView?.onSpeedChange(speed)
                        }
                    })
                }
            }
        })
        playerView?.createPlayer(true, false)
        playerView?.addOnScreenChangeListener(object : OnScreenChangeListener {
            // The activity's own title bar is hidden in full screen and shown again on exit.
            override fun onEnterFullScreen() {
                actionBarLayout?.visibility = View.GONE
            }

            override fun onExitFullScreen() {
                actionBarLayout?.visibility = View.VISIBLE
            }

            override fun onVideoComplete() {
            }

            override fun onVideoStop() {
            }

            override fun onVideoRestart() {
            }

            // The prepared callback can end loading before the one-second delay posted in
            // setupLoadingAnimation runs out.
            override fun onVideoPrepared() {
                if (!videoPrepared) {
                    videoPrepared = true
                    setLoadingMode(false)
                }
            }

        })
        playerView?.setOnAndroidBug5497WorkaroundListener(this)

        playerView?.start()
    }

    override fun onBackPressed() {
        // 判断一下是否处于全屏状态。如果是，尝试退出全屏；如果不是，则直接退出当前Activity。
        val smallContainerRoot: View? = findViewById(R.id.video_full_id)
        // Returning here skips super, so the first back press only leaves full screen and the
        // activity stays open.
        if (smallContainerRoot != null) {
            playerView?.exitFullScreen()
            return
        }
        super.onBackPressed()
    }

    private fun pauseVideo() {
        // Comparing with false skips the call when playerView is null as well as when it is
        // already paused.
        if (playerView?.isPausing == false) {
            playerView?.pause()
        }
    }

    override fun onDestroy() {
        // The looping animation is cancelled and 0L is recorded as the saved position for the
        // current source before the player is destroyed.
        loadingBar?.cancelAnimation()
        PlayerPositionStoreHelper.getInstance()
            .savePosition(playerView?.playerSource, 0L)
        playerView?.destroy()
        super.onDestroy()
    }

    /**
     * Sends a single module log event with the battle id under the "ext5" key; it is called only
     * at creation.
     */
    private fun reportVideoInfo(battleId: String) {
        val ext = hashMapOf(
            "ext5" to battleId
        )
        DataReportManager.reportModuleLogData(
            102014,
            500001,
            5,
            2,
            27,
            ext
        )
    }

    private fun resetReport() {
        DataReportManager.resetReport()
    }

    /**
     * Starts a module log event, with seq 6 from onPgCreate and seq 1 from onResume after a pause,
     * carrying the battle id under "ext5".
     */
    private fun startReportLog(seq: Int, battleId: String) {
        val ext = hashMapOf(
            "ext5" to battleId
        )
        DataReportManager.startReportModuleLogData(
            102014,
            100001,
            seq,
            2,
            27,
            ext
        )
    }

}
