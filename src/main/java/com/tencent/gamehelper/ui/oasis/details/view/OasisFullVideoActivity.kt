/*
 * Plays one video full screen in landscape, taking its url, title, start position and play flag
 * from the launching intent. onPgCreate binds the views, configures the PlayerView and wires the
 * controls; onResume starts or resumes playback when the play flag is set, and onPause pauses it.
 * A repeating PGTimer task keyed "oasisFull:startTimer" refreshes the time text and seek bar each
 * period and records the bar position in progressCurrent. Player events 1, 2 and 7 drive the
 * initial seek, progress refresh and replay state. On back or a top bar tap, finishActivity turns
 * progressCurrent into a position and posts it with the playing state before finishing.
 */
package com.tencent.gamehelper.ui.oasis.details.view

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.base.utils.PGTimer
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.model.ExitScreenBean
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.video.PlayerView
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView

/**
 * 全屏视频播放
 */
class OasisFullVideoActivity : BaseActivity(), PurePlayerView.IPlayerEventListener {

    companion object {
        /**
         * Does nothing when context is null; the extra keys must match the ones read in
         * onPgCreate.
         */
        fun launch(context: Activity?, videoUrl: String, progress: Long, title: String, isPlay: Boolean) {
            val intent = Intent(context ?: return, OasisFullVideoActivity::class.java)
            intent.putExtra("videoUrl", videoUrl)
            intent.putExtra("title", title)
            intent.putExtra("progress", progress)
            intent.putExtra("isPlay", isPlay)
            context?.startActivity(intent)
        }
    }

    var videoUrl = ""
    var title = ""
    val mHandler =  Handler()
    var live_simple_bottom: LinearLayout?=null //视频播放 暂停 进度条布局
    var video_simple_title: TextView? = null // 视频标题
    var tv_timer: TextView? = null //视频进度条左右两侧的时间
    var cb_controller: CheckBox? = null //视频播放 暂停 按钮
    var sb_progress: SeekBar? = null // 视频进度
    var play: ImageView? = null // 播放按钮
    var reset: ImageView? = null // 重播按钮
    var live_simple_top: RelativeLayout?=null
    var info_playable_video: PlayerView?=null
    /**
     * Start position from the intent; event 1 consumes it once and then resets it to 0, so later
     * loads do not seek again.
     */
    var progressNum = 0L          // 视频进度
    /**
     * Target position computed while the user drags the bar, applied only when the touch ends.
     */
    var progressTime : Long = 0L     // 视频进度时间
    /**
     * Seek bar position from the last updateTimerView call, read by finishActivity, which treats
     * it as a fraction of 1000.
     */
    var progressCurrent = 0       // 视频进度位置
    var isPlay = false            // 是否播放

    private val mOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // With progress 250 and max 1000, progressD is 0.25; a total of 200000 then gives
                // a label of 50000 over 200000 and progressTime 50000.
                val progressD = progress * 1.0 / seekBar.max
                val totalVideoTime = if (info_playable_video != null) info_playable_video!!.totalVideoTime else 0L
                if (tv_timer != null) {
                    tv_timer!!.setText(
                        DataUtil.getMinuteSecondString((totalVideoTime * progressD).toLong()) + "/" + DataUtil.getMinuteSecondString(totalVideoTime)
                    )
                }
                progressTime = (progressD * totalVideoTime).toLong()
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        // Applies progressTime according to player state: a playing player just seeks; a paused
        // one seeks then resumes; any other state restarts playback from progressTime and marks
        // the controller as playing.
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (info_playable_video?.isPlaying ?: false) {
                info_playable_video?.seekTo(progressTime)
            } else {
                if (info_playable_video?.isPausing ?: false) {
                    info_playable_video?.seekTo(progressTime)
                    info_playable_video?.resume()
                } else {
                    info_playable_video?.stop()
                    info_playable_video?.start(progressTime)
                    cb_controller?.isChecked = true
                }
            }
        }
    }

    //恢复。退出全屏事件
    private fun finishActivity() {
        // Divides by 1000 rather than sb_progress.max. For example, progressCurrent 500 with a
        // total of 120000 gives a synced position of 60000.
        val progressD = progressCurrent * 1.0 / 1000
        val totalVideoTime = if (info_playable_video != null) info_playable_video!!.totalVideoTime else 0L
        val syncProgress = (progressD* totalVideoTime)

        val bean =  ExitScreenBean()
        bean.exitScreen = true
        bean.syncProcess = syncProgress.toLong()
        bean.syncIsPlay = if (info_playable_video != null) info_playable_video!!.isPlaying else false
        // Posted before finish so the receiver of ON_STG_OASIS_EXIT_SCREEN gets the position and
        // playing state while this activity still exists.
        EventCenter.getInstance().postEvent(EventId.ON_STG_OASIS_EXIT_SCREEN, bean)

        finish()
    }

    //播放结束，显示重播按钮
    private  fun resumeVideo(){
        // Run for player event 7; the reset button's click handler undoes these two visibility
        // changes.
        reset?.visibility = View.VISIBLE
        live_simple_bottom?.visibility = View.GONE
    }

    private fun startTimer() {
        // Period 1000 with no initial delay. The task posts through mHandler, created with this
        // activity on the main thread, so the view update runs there. The same key is used for
        // cancelling in the controller handler and onPause.
        PGTimer.getInstance().schedule("oasisFull:startTimer", object : Runnable {
            override fun run() {
                mHandler.post(Runnable { updateTimerView() })
            }
        }, 0, 1000)

        if (cb_controller != null) {
            if (cb_controller != null) {
                cb_controller!!.isChecked = true
            }
        }
    }

    @Synchronized
    private fun updateTimerView() {
        val currentTime = if (info_playable_video != null) info_playable_video!!.displayPosition else 0L
        val totalTime = if (info_playable_video != null) info_playable_video!!.totalVideoTime else 0L
        if (tv_timer != null) {
            tv_timer!!.setText(
                DataUtil.getMinuteSecondString(currentTime) + "/" + DataUtil.getMinuteSecondString(
                    totalTime
                )
            )
        }

        //更新进度
        var progress = 0
        // With currentTime 30000, totalTime 120000 and max 1000, progress is 250. When totalTime
        // is 0 or the bar is missing, progress stays 0.
        if (totalTime > 0) {
            val progressD = currentTime * 1.0 / totalTime
            progress = (progressD * (sb_progress?.max ?: 0)).toInt()
        }
        // Floors the bar at 10, so even at the start the bar and progressCurrent never drop below
        // 10.
        if (progress < 10) {
            progress = 10
        }
        if (sb_progress != null) {
            sb_progress!!.progress = progress
        }
        progressCurrent = progress;
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before destroy so no further player events reach this finished
        // activity.
        info_playable_video?.removePlayerEventListener(this)
        info_playable_video?.destroy()
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_oasis_full_video)
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, false)
        video_simple_title = findViewById(R.id.video_simple_title)
        tv_timer = findViewById(R.id.tv_timer)
        info_playable_video = findViewById(R.id.info_playable_video)
        live_simple_top =findViewById(R.id.live_simple_top)
        cb_controller = findViewById(R.id.cb_controller)
        sb_progress = findViewById(R.id.sb_progress)
        play = findViewById(R.id.play)
        live_simple_bottom = findViewById(R.id.live_simple_bottom)
        reset = findViewById(R.id.reset)
        videoUrl = intent?.getStringExtra("videoUrl") ?: ""
        title = intent?.getStringExtra("title") ?: ""
        progressNum = intent?.getLongExtra("progress", 0L) ?: 0L
        isPlay = intent?.getBooleanExtra("isPlay", false) ?: false
        video_simple_title?.text = title


        // Locks landscape and hides the status bar for the whole activity.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // All settings are applied before createPlayer, and the listener is attached last so
        // events 1, 2 and 7 reach onPlayerEvent.
        info_playable_video?.setActivity(this)
        info_playable_video?.videoType(3)?.videoBackSmall(false)
        info_playable_video?.videoSource(1)
        info_playable_video?.videoPlayUrl(videoUrl)
        info_playable_video?.videoForcePlay(true)//true:强制播放
        info_playable_video?.setAllowLayoutResize(false)
        info_playable_video?.setIgnoreEnterOrExitFullscreen(true)
        info_playable_video?.hideTopViewWhileSmallLayout(true)
        info_playable_video?.showSmallControl(false)
        info_playable_video?.createPlayer(true, false)
        info_playable_video?.addPlayerEventListener(this)

        //点击顶部栏退出全屏
        live_simple_top?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finishActivity()
            }
        })

        //暂停按钮事件
        cb_controller?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // By the time onClick runs the checkbox has already toggled, so unchecked means
                // the user asked to pause: the player pauses and the timer is cancelled. Checked
                // resumes playback and restarts the timer.
                if (cb_controller != null && !cb_controller!!.isChecked) {
                    if (cb_controller != null) {
                        cb_controller!!.isChecked = false
                    }
                    if (info_playable_video != null) {
                        info_playable_video!!.pause()
                    }
                    PGTimer.getInstance().cancel("oasisFull:startTimer")
                } else {
                    if (info_playable_video != null) {
                        info_playable_video!!.resume()
                    }
                    //恢复播放启动进度条监听
                    startTimer()
                }
            }
        })

        // 进度条监听
        sb_progress?.setOnSeekBarChangeListener(mOnSeekBarChangeListener)

        //播放按钮事件
        play?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (info_playable_video != null) {
                    // Starts playback and swaps the play button for the control bar; the timer is
                    // not started here.
                    info_playable_video!!.start()
                }
                cb_controller?.isChecked = true
                play?.visibility = View.GONE
                live_simple_bottom?.visibility = View.VISIBLE
            }
        })

        //重播按钮
        reset?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (info_playable_video != null) {
                    // Restarts playback after completion and brings back the control bar hidden by
                    // resumeVideo.
                    info_playable_video!!.start()
                }
                reset?.visibility = View.GONE
                live_simple_bottom?.visibility = View.VISIBLE
            }
        })

        // Called after every setting and listener above is in place.
        info_playable_video?.fullScreenActivity()
    }

    override fun onPlayerEvent(playerEvent: Int, eventData: Bundle, host: Any) {
        when (playerEvent) {
            //视频加载完毕，跳转到传入的进度
            1 -> {
                // Acts only when a start position was passed in. The seek and resume run 200 later
                // through mHandler, while the timer starts at once.
                if(progressNum != 0L){
                    mHandler.postDelayed(object : Runnable{
                        override fun run() {
                            info_playable_video?.seekTo(progressNum)
                            info_playable_video?.resume()
                            progressNum = 0L
                        }
                    }, 200)
                    startTimer()
                }
            }
            //更新进度条
            2 -> MainLooper.runOnUiThread(object : Runnable {
                override fun run() {
                    updateTimerView()
                }
            })
            //播放完毕
            7 -> MainLooper.runOnUiThread(object : Runnable {
                override fun run() {
                    resumeVideo()
                }
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back goes through finishActivity so the exit state is posted, and returning true
        // consumes the key.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Cancels the timer, pauses and unchecks the controller; onResume restarts playback only
        // when isPlay is set.
        PGTimer.getInstance().cancel("oasisFull:startTimer")
        info_playable_video?.pause()
        cb_controller?.isChecked = false
    }

    override fun onResume() {
        super.onResume()
        // isPlay comes from the intent and never changes. A paused player resumes with the timer;
        // otherwise start() begins playback. Without the flag only the play button is shown.
        if(isPlay){
            if (info_playable_video?.isPausing ?: false) {
                info_playable_video?.resume()
                startTimer()
            } else if (info_playable_video != null) {
                info_playable_video!!.start()
            }
            cb_controller?.isChecked = true
            play?.visibility = View.GONE
            live_simple_bottom?.visibility = View.VISIBLE
        }else {
            play?.visibility = View.VISIBLE
        }
    }

}
