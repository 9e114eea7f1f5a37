/*
 * A fragment that shows a cover image over an embedded PlayerView and plays a single video passed
 * in through arguments, with its own play/pause checkbox, seek bar, timer text, replay button and
 * fullscreen button. A shared PGTimer task keyed "oasis:startTimer" ticks once a second while
 * playing, and each tick refreshes the time text and seek bar through updateTimerView. Seek-bar
 * drags are applied at once, deferred in mPendingSeekPosition while paused, or restart playback
 * otherwise. Fullscreen hands the current position to OasisFullVideoActivity, and the
 * ON_STG_OASIS_EXIT_SCREEN event brings the position and play state back to seek and optionally
 * resume here.
 */
package com.tencent.gamehelper.ui.oasis.details.view

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.base.utils.PGTimer
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.model.ExitScreenBean
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.video.PlayerView
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView

class BanneVideoFragment : BaseContentFragment(), IEventHandler, PurePlayerView.IPlayerEventListener 
{
    private var videoUrl: String = ""
    private var title: String = ""
    private var imgUrl: String = ""
    private var duration: Int = 0
    private var modId: String = ""

    private var video: PlayerView? = null
    private var play: ImageView? = null
    private var layout_2: ConstraintLayout? = null
    private var imgBg: ImageView? = null

    private var cb_controller: CheckBox? = null
    private var tv_timer: TextView? = null
    private var sb_progress: SeekBar? = null
    private var live_simple_full: ImageView? = null
    private var live_simple_bottom: LinearLayout? = null
    private var reset: ImageView? = null

    // Target position picked by the last user drag, in the same units as getTotalVideoTime, used
    // when the drag ends.
    var progressTime: Long = 0
    // Last seek-bar progress written by the timer refresh, read by the fullscreen button to work
    // out the position to hand over.
    var progressNum: Int = 0

    private val mHandler = Handler()
    // True between a seekTo issued from the checkbox and player event 10, so that ticks during
    // that window don't redraw the old position.
    private var mIsSeeking = false

    // Position and play state copied from an ExitScreenBean; a non-zero syncProcess makes the play
    // button start from that position instead of the beginning.
    var syncProcess: Long = 0
    var syncIsPlay: Boolean = false

    private val mEventRegProxy = EventRegProxy()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoUrl = arguments?.getString("videoUrl", "") ?: ""
        title = arguments?.getString("title", "") ?: ""
        imgUrl = arguments?.getString("imgUrl", "") ?: ""
        duration = arguments?.getInt("duration") ?: 0
        modId = arguments?.getString("modId") ?: ""
        // Registered here and released in onDestroy through unRegAll, so every received event
        // arrives while the fragment exists.
        mEventRegProxy.reg(EventId.ON_STG_OASIS_EXIT_SCREEN, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_oasis_detail_banner_video, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer and any posted tick must be cancelled before the player is destroyed, or a
        // late updateTimerView would query a destroyed player.
        PGTimer.getInstance().cancel("oasis:startTimer")
        mHandler.removeCallbacksAndMessages(null)
        video?.removePlayerEventListener(this)
        video?.destroy()
        mEventRegProxy.unRegAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        video = view.findViewById(R.id.info_playable_video)
        play = view.findViewById(R.id.play)
        layout_2 = view.findViewById(R.id.videoLayout)
        imgBg = view.findViewById(R.id.info_playable_img)
        cb_controller = view.findViewById(R.id.cb_controller)
        tv_timer = view.findViewById(R.id.tv_timer)
        sb_progress = view.findViewById(R.id.sb_progress)
        live_simple_full = view.findViewById(R.id.live_simple_full)
        live_simple_bottom = view.findViewById(R.id.live_simple_bottom)
        reset = view.findViewById(R.id.reset)

        video?.setActivity(activity)
        video?.videoType(3)?.videoBackSmall(false)

        video?.videoSource(1)
        video?.videoPlayUrl(videoUrl)
        video?.needCenterAutoPlay(false)
        video?.videoForcePlay(true)
        video?.setAllowLayoutResize(false)
        video?.setIgnoreEnterOrExitFullscreen(true)
        video?.hideTopViewWhileSmallLayout(true)
        video?.showSmallControl(false)
        video?.createPlayer(true, false)
        video?.addPlayerEventListener(this)

        cb_controller?.setOnClickListener {
            // An unchecked state after the click means the user paused, so ticking stops until the
            // next resume.
            if (cb_controller?.isChecked == false) {
                cb_controller?.isChecked = false
                video?.pause()
                PGTimer.getInstance().cancel("oasis:startTimer")
            } else {
                // A drag made while paused is applied only now, and the timer text is moved to the
                // target first so it doesn't flash the old time.
                if (mPendingSeekPosition >= 0) {
                    mIsSeeking = true
                    updateTimerViewToPosition(mPendingSeekPosition)
                    video?.seekTo(mPendingSeekPosition)
                    mPendingSeekPosition = -1
                }
                video?.resume()
                startTimer()
            }
        }

        //对视频设置缩略图
        GlideUtil.with(mContext)
            .load(imgUrl)
            .into(imgBg!!)

        sb_progress?.setOnSeekBarChangeListener(mOnSeekBarChangeListener)

        //点击全屏按钮
        live_simple_full?.setOnClickListener {
            // Converts progress to a fraction of 1000, e.g. progressNum 250 with a total of 200000
            // gives a position of 50000.
            val d = progressNum * 1.0 / 1000
            val totalVideoTime = video?.getTotalVideoTime() ?: 0L
            val timePosition = (d * totalVideoTime).toLong()
            OasisFullVideoActivity.launch(activity, videoUrl, timePosition, title, video?.isPlaying ?: false)
            // Playback here is paused so that only the fullscreen activity plays; the exit event
            // later restores position and state.
            cb_controller?.isChecked = false
            video?.pause()
            PGTimer.getInstance().cancel("oasis:startTimer")
        }
        //点击播放按钮
        play?.setOnClickListener {
            // A non-zero synced position is used once and then cleared, so later presses start
            // normally.
            if (syncProcess != 0.toLong()) {
                video?.start(syncProcess)
                syncProcess = 0
            } else {
                video?.start()
            }
            imgBg?.visibility = View.GONE
            play?.visibility = View.GONE
            live_simple_bottom?.visibility = View.VISIBLE

            val reportData = HashMap<String, String>()
            reportData["ext2"] = "10"
            reportData["ext10"] = modId
            // The report carries the module id in ext10 so the play can be tied to this module.
            DataReportManager.reportModuleLogData(115006, 200092, 2, 15, 35, reportData)
        }

        reset?.setOnClickListener {
            // Starts from the beginning with no position, after resumeVideo has shown this button.
            video?.start()
            imgBg?.visibility = View.GONE
            play?.visibility = View.GONE
            reset?.visibility = View.GONE
            live_simple_bottom?.visibility = View.VISIBLE
            val reportData = HashMap<String, String>()
            reportData["ext2"] = "10"
            reportData["ext10"] = modId
            DataReportManager.reportModuleLogData(115006, 200092, 2, 15, 35, reportData)
        }
    }

    // Shows the replay button and hides the control bar; it runs on player event 7.
    private fun resumeVideo() {
        reset?.visibility = View.VISIBLE
        live_simple_bottom?.visibility = View.GONE
    }

    private fun startTimer() {
        // The tick runs off the UI thread, so the view update is posted through mHandler; the
        // first tick is immediate and later ticks come every 1000.
        PGTimer.getInstance().schedule("oasis:startTimer", Runnable {
            mHandler.post { updateTimerView() }
        }, 0, 1000)
        // Keeps the checkbox showing "playing" whenever ticking starts, including starts the
        // player reports on its own.
        cb_controller?.isChecked = true
    }

    // Synchronized because it can be reached both from mHandler ticks and from runOnUiThread on
    // player event 2.
    @Synchronized
    internal fun updateTimerView() {
        if (mIsSeeking) {
            return
        }

        val cur = video?.getDisplayPosition() ?: 0L
        val total = video?.getTotalVideoTime() ?: 0L
        tv_timer?.text = DataUtil.getMinuteSecondString(cur) + "/" + DataUtil.getMinuteSecondString(total)

        var progress = 0
        if (total > 0) {
            // Maps the position onto the seek bar range, e.g. cur 30, total 600, max 1000 gives
            // 50.
            progress = ((cur * 1.0 / total) * (sb_progress?.max ?: 0)).toInt()
        }

        // Progress is never shown below 10: cur 2 of 600 gives 3, which becomes 10, and a total of
        // 0 also gives 10.
        if (progress < 10) {
            progress = 10
        }
        sb_progress?.progress = progress

        progressNum = progress
    }

    // Same calculation as updateTimerView, but for a target position that the player has not
    // reached yet.
    private fun updateTimerViewToPosition(targetPosition: Long) {
        val total = video?.getTotalVideoTime() ?: 0L
        tv_timer?.text = DataUtil.getMinuteSecondString(targetPosition) + "/" + DataUtil.getMinuteSecondString(total)

        var progress = 0
        if (total > 0) {
            progress = ((targetPosition * 1.0 / total) * (sb_progress?.max ?: 0)).toInt()
        }

        if (progress < 10) {
            progress = 10
        }
        sb_progress?.progress = progress

        progressNum = progress
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        // Pauses only if actually playing, so a stopped or finished video keeps its state and
        // checkbox.
        if (video?.isPlaying == true) {
            PGTimer.getInstance().cancel("oasis:startTimer")
            video?.pause()
            cb_controller?.isChecked = false
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun eventProc(eventId: EventId?, obj: Any?) {
        when (eventId) {
            EventId.ON_STG_OASIS_EXIT_SCREEN -> {
                MainLooper.runOnUiThread(Runnable {
                    // Ignores events whose payload is not an ExitScreenBean.
                    if (obj == null || obj !is ExitScreenBean) return@Runnable
                    syncProcess = obj?.syncProcess!!
                    syncIsPlay = obj?.syncIsPlay!!
                    // The position is applied at once and syncProcess is cleared, so a later play
                    // press does not seek again; any pending drag is dropped because the
                    // fullscreen position replaces it.
                    video?.seekTo(syncProcess)
                    syncProcess = 0
                    mPendingSeekPosition = -1
                    if (syncIsPlay) {
                        video?.resume()
                        startTimer()
                    }
                })
            }

            else -> {
            }
        }
    }

    override fun updateView() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // -1 means no pending seek; a value of 0 or more is applied the next time the checkbox resumes
    // playback.
    private var mPendingSeekPosition: Long = -1
    private val mOnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Programmatic updates from the timer refresh also fire this callback and must not
            // overwrite progressTime.
            if (!fromUser) {
                return
            }
            // E.g. progress 500 of max 1000 with a total of 600 gives a progressTime of 300.
            val percentage = (progress.toDouble() / seekBar.max).toDouble()
            val total = video?.getTotalVideoTime() ?: 0L
            tv_timer?.text = DataUtil.getMinuteSecondString((total * percentage).toLong()) + "/" + DataUtil.getMinuteSecondString(total)
            progressTime = (total * percentage).toLong()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Playing: seek now. Paused: store the target until resume. Any other state, such as
            // stopped or finished: restart from the target and mark the checkbox as playing.
            if (video?.isPlaying == true) {
                video?.seekTo(progressTime)
            } else if (video?.isPausing == true) {
                mPendingSeekPosition = progressTime
            } else {
                video?.stop()
                video?.start(progressTime)
                cb_controller?.isChecked = true
            }
        }
    }

    override fun onPlayerEvent(playerEvent: Int, eventData: Bundle, host: Any) {
        when (playerEvent) {
            // Ends the seeking window opened by the checkbox resume path, so ticks redraw again.
            10 -> mIsSeeking = false
            2 -> MainLooper.runOnUiThread(Runnable {
                updateTimerView()
            })
            // Starts ticking whenever the player reports event 1, which also ticks the checkbox.
            1 -> startTimer()
            7 -> {
                MainLooper.runOnUiThread(Runnable {
                    resumeVideo()
                })
            }
            else -> {
            }
        }
    }
}
