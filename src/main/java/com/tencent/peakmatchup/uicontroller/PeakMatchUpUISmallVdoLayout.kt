/*
 * Drives the small-window video control bar: it inflates the bar, wires its buttons, seek bar and
 * speed list, and turns user actions into calls on the inherited layout listener while reading
 * player state through an IPlayerInfoGetter. Player events arriving through onPlayerEvent, and
 * setting the getter, keep the play toggle, play icon and speed label in sync. A PGTimer task
 * posts to a main-thread Handler so the time label and seek bar refresh during playback, and
 * releaseTimer stops that task and clears the cached duration. Play, seek and timer updates do
 * nothing until setPlayerInfoGetter supplies a getter, because each of them checks for it first.
 */
package com.tencent.peakmatchup.uicontroller

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.utils.PGTimer
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.video.OnPlayerViewSpeedChangedListener
import com.tencent.gamehelper.video.PlayerViewSpeedUpTouchListener
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView
import com.tencent.gamehelper.video.uicontroller.IPlayerInfoGetter
import com.tencent.gamehelper.video.uicontroller.SpeedAdapter
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout
import com.tencent.tlog.b

class PeakMatchUpUISmallVdoLayout : UIBaseLayout, View.OnClickListener, PurePlayerView.IPlayerEventListener {

    /**
     * Holds the total length cached from the player, where 0 means not yet read; releaseTimer
     * resets it so the next timer update fetches it again.
     */
    private var videoDuration: Long = 0

    // 标题
    lateinit var title: CharSequence

    private var playerInfoGetter: IPlayerInfoGetter? = null
    private var speedChangeListener: OnPlayerViewSpeedChangedListener? = null
    /**
     * Holds the speeds offered in the picker; a null or empty list falls back to the built-in list
     * in initSpeedSelectEvent.
     */
    var speedContainerList: ArrayList<Float>? = null
    /**
     * Remembered so that updateView can reapply the icon visibility set by setKingcardIconShow.
     */
    private var kingcardIconShown = false

    /**
     * The views must be looked up before initSpeedSelectEvent runs and the listeners are wired,
     * since both use the lateinit fields. updateView and updateTimerView run last, but with no
     * getter yet they only set the title and the icon.
     */
    constructor(context: Context?, title: CharSequence, speedContainerList: ArrayList<Float>?): super(context) {
        this.title = title
        this.speedContainerList = speedContainerList
        LayoutInflater.from(context).inflate(R.layout.view_peak_match_up_small_video_bar_layout, this, true)
        mCbController = findViewById<View>(R.id.cb_controller) as CheckBox
        mTvTimer = findViewById<View>(R.id.tv_timer) as TextView
        mSbProgress = findViewById<View>(R.id.sb_progress) as SeekBar
        mTvTitle = findViewById<View>(R.id.video_simple_title) as TextView
        mIvPlay = findViewById<View>(R.id.iv_play) as ImageView
        mSpeedSelectEntryView = findViewById<View>(R.id.live_full_speed) as TextView
        mSpeedContainerView = findViewById<View>(R.id.speed_container) as RecyclerView

        initSpeedSelectEvent()
        findViewById<View>(R.id.back).setOnClickListener(this)
        findViewById<View>(R.id.live_simple_full).setOnClickListener(this)
        findViewById<View>(R.id.live_simple_top).setOnClickListener(this)
        findViewById<View>(R.id.live_simple_bottom).setOnClickListener(this)
        mCbController.setOnClickListener(this)
        mIvPlay.setOnClickListener(this)
        mSpeedSelectEntryView.setOnClickListener(this)
        mSbProgress.setOnSeekBarChangeListener(seekBarListener)
        updateView()
        updateTimerView()
    }

    /**
     * Serves as this instance's key in the PGTimer singleton; the timestamp suffix keeps instances
     * created at different milliseconds from cancelling each other's task.
     */
    private val timerTag = "UISmallVdoLayout_" + System.currentTimeMillis()
    // 当前播主播放进度
    lateinit var mSbProgress: SeekBar

    // 当前倍速
    lateinit var mSpeedSelectEntryView: TextView
    private var speedAdapter: SpeedAdapter? = null
    lateinit var mSpeedContainerView: RecyclerView

    // 标题
    lateinit var mTvTitle: TextView

    // 暂停/播放标志
    lateinit var mIvPlay: ImageView

    // 回放时间
    lateinit var mTvTimer: TextView

    // Checkbox控件
    lateinit var mCbController: CheckBox

    /**
     * Both bars slide by the top bar's height, so collapse and expand move the bottom bar the same
     * distance even if its own height differs.
     */
    private fun getTranslateDistance(): Int {
        val top = findViewById<View>(R.id.live_simple_top)
        return top.height
    }

    /**
     * Builds the speed list. Clicking an item casts it to Float and routes it through
     * onSpeedClick. With no configured speeds the list shows 2, 1.5, 1 and 0.5.
     */
    private fun initSpeedSelectEvent() {
        playerInfoGetter?.let {
            PlayerViewSpeedUpTouchListener.setUserTargetSpeed(it.playerSpeed)
        }
        mSpeedContainerView.setLayoutManager(LinearLayoutManager(context))
        speedAdapter = SpeedAdapter()
        speedAdapter?.setOnItemClickListener { _, _, position ->
            run {
                val s = speedAdapter?.getItem(position) as Float
                onSpeedClick(s)
            }
        }
        var list = this.speedContainerList
        if(list == null || list.isEmpty()) {
            list = arrayListOf(2f, 1.5f, 1f, 0.5f)
        }
        speedAdapter?.setNewData(list)
        mSpeedContainerView.setAdapter(speedAdapter)
    }

    /**
     * Slides the top bar up and the bottom bar down over 150 ms, and hides the speed list so it
     * does not stay open over the collapsed bar.
     */
    override fun collapse() {
        val translateDistance: Int = getTranslateDistance()
        val set = AnimatorSet()
        val top = findViewById<View>(R.id.live_simple_top)
        val bottom = findViewById<View>(R.id.live_simple_bottom)
        val lessAnim = ObjectAnimator.ofFloat(top, "translationY", 0f, -translateDistance.toFloat())
        val moreAnim = ObjectAnimator.ofFloat(bottom, "translationY", 0f, translateDistance.toFloat())
        set.addListener(mAnimListener)
        set.interpolator = AccelerateInterpolator()
        set.playTogether(lessAnim, moreAnim)
        set.setDuration(150).start()
        mSpeedContainerView.visibility = GONE
    }

    /**
     * Reverses collapse by sliding both bars back to zero translation; the speed list stays hidden
     * until its entry is tapped again.
     */
    override fun expand() {
        val translateDistance: Int = getTranslateDistance()
        val set = AnimatorSet()
        val top = findViewById<View>(R.id.live_simple_top)
        val bottom = findViewById<View>(R.id.live_simple_bottom)
        val lessAnim = ObjectAnimator.ofFloat(top, "translationY", -translateDistance.toFloat(), 0f)
        val moreAnim = ObjectAnimator.ofFloat(bottom, "translationY", translateDistance.toFloat(), 0f)
        set.addListener(mAnimListener)
        set.interpolator = AccelerateInterpolator()
        set.playTogether(lessAnim, moreAnim)
        set.setDuration(150).start()
    }

    override fun release() {
        releaseTimer()
    }

    /**
     * Syncs the bar from the getter. While playing it starts the timer and checks the toggle;
     * otherwise it stops the timer and shows the play icon. It then reflects the current speed.
     * Without a getter, only the title and the icon change.
     */
    override fun updateView() {
        mTvTitle.text = title
        playerInfoGetter?.let { playerInfoGetter ->
            if (playerInfoGetter.isPlaying()) {
                startTimer()
                mIvPlay.visibility = GONE
                mCbController.isChecked = true
            } else {
                releaseTimer()
                mIvPlay.visibility = VISIBLE
                mCbController.isChecked = false
            }
            val playSpeed = playerInfoGetter.playerSpeed
            updateSpeedEntryView(playSpeed)
            setSpeedViewSelected(playSpeed)
        }

        val kingicon = findViewById<View>(R.id.kingcard_kingicon)
        if (kingcardIconShown) {
            kingicon.visibility = View.VISIBLE
        } else {
            kingicon.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> mOnLayoutListener.onPressBack()
            R.id.live_simple_full -> mOnLayoutListener.onEnterFullScreen(false)
            // The checkbox has already toggled by the time onClick fires, so checked means the
            // user asked to play.
            R.id.cb_controller -> if (mCbController.isChecked) {
                playVideo()
            } else {
                pauseVideo()
            }
            R.id.iv_play -> playVideo()
            R.id.live_full_speed -> if (mSpeedContainerView.visibility == VISIBLE) {
                mSpeedContainerView.visibility = View.GONE
            } else {
                mSpeedContainerView.visibility = VISIBLE
            }
        }
    }

    /**
     * Only asks the listener to pause and shows the icon; the timer is stopped only through
     * updateView or onPlayerEvent.
     */
    private fun pauseVideo() {
        mOnLayoutListener.onNeedPause()
        mIvPlay.visibility = View.VISIBLE
    }

    /**
     * Resumes if paused, starts if idle, and sends nothing if already playing. Once a getter
     * exists, the UI switches to the playing state in every case.
     */
    private fun playVideo() {
        if (playerInfoGetter == null) {
            b.d(TAG, "playerInfoGetter is null, check it")
            return
        }

        if (playerInfoGetter!!.isPausing()) {
            mOnLayoutListener.onNeedResume()
        } else if (!playerInfoGetter!!.isPlaying()) {
            mOnLayoutListener.onNeedStart()
        }
        mIvPlay.visibility = View.GONE
        mCbController.isChecked = true
    }

    /**
     * The event codes fall into groups. Codes 1, 4 and 5 switch the bar to playing and start the
     * timer. Codes 3, 6 and 8 stop the timer and show the play icon. Code 7 draws a final time
     * before stopping. Code 11 stops the timer but hides the icon. Code 21 refreshes the speed,
     * defaulting to 1 when there is no getter. Other codes are ignored.
     */
    override fun onPlayerEvent(playerEvent: Int, eventData: Bundle?, host: Any?) {
        when(playerEvent) {
            1, 4, 5 -> {
                startTimer()
                mCbController.isChecked = true
                mIvPlay.visibility = View.GONE
            }
            3, 6, 8 -> {
                releaseTimer()
                mIvPlay.visibility = View.VISIBLE
                mCbController.isChecked = false
            }
            7 -> {
                updateTimerView()
                releaseTimer()
            }
            11 -> {
                releaseTimer()
                mIvPlay.visibility = View.GONE
            }
            21 -> {
                val speed = playerInfoGetter?.playerSpeed ?: 1f
                updateSpeedEntryView(speed)
                setSpeedViewSelected(speed)
            }

        }
    }

    /**
     * Refreshes the bar at once, because play state, speed and time all come from the getter.
     */
    fun setPlayerInfoGetter(listener: IPlayerInfoGetter?) {
        playerInfoGetter = listener
        updateView()
        updateTimerView()
    }

    fun setSpeedChangeListener(listener: OnPlayerViewSpeedChangedListener) {
        speedChangeListener = listener
    }

    /**
     * Schedules under timerTag, the same key that releaseTimer cancels.
     */
    private fun startTimer() {
        PGTimer.getInstance().schedule(timerTag, timerTask, 0, 1000)
    }


    private fun releaseTimer() {
        PGTimer.getInstance().cancel(timerTag)
        videoDuration = 0
    }

    /**
     * Only posts a message, so the view update happens on uiHandler's main looper whatever thread
     * the timer uses.
     */
    private val timerTask = Runnable {
        uiHandler.sendEmptyMessage(0)
    }

    /**
     * Notifies the speed listener first, then updates the selected item, the touch speed-up target
     * and the label, and closes the list.
     */
    private fun onSpeedClick(speed: Float) {
        if (null != speedChangeListener) speedChangeListener!!.onSpeedChange(speed)
        setSpeedViewSelected(speed)
        PlayerViewSpeedUpTouchListener.setUserTargetSpeed(speed)
        updateSpeedEntryView(speed)
        mSpeedContainerView.visibility = View.GONE
    }

    private val seekBarListener = object: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            playerInfoGetter?.let {
                // Converts the thumb position to a fraction; for example, progress 40 of max 100
                // gives 0.4. Nothing is sent without a getter.
                val percentage = seekBar.progress * 1.0 / seekBar.max
                mOnLayoutListener.onPlayerUISeeking(this@PeakMatchUpUISmallVdoLayout, percentage)
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            updateTimerView()
        }
    }

    private fun setSpeedViewSelected(speed: Float) {
        speedAdapter?.setSelected(speed)
    }

    // true hides the top bar, false shows it
    fun setLiveTopVisible(visible: Boolean) {
        val topView = findViewById<View>(R.id.live_simple_top)
        if (visible) {
            topView.visibility = View.INVISIBLE
        } else {
            topView.visibility = View.VISIBLE
        }
    }

    /**
     * For example, position 30000 of duration 120000 with a seek bar max of 100 gives progress 25,
     * and DataUtil formats both values for the label. A duration of 0 keeps progress at 0 instead
     * of dividing by zero.
     */
    private fun updateTimerView() {
        synchronized(this) {
            if (playerInfoGetter != null) {
                val currentPosition =
                    playerInfoGetter!!.playerPosition
                if (videoDuration == 0L) {
                    // 从播放器获取时长信息
                    videoDuration = playerInfoGetter!!.playerDuration
                }
                mTvTimer.text =
                    DataUtil.getMinuteSecondString(currentPosition) + "/" + DataUtil.getMinuteSecondString(videoDuration)
                val progress = if (videoDuration > 0) {
                    // 设置进度
                    (currentPosition * 1.0 / videoDuration * mSbProgress.max).toInt()
                } else {
                    0
                }
                mSbProgress.progress = progress
            }
        }
    }

    /**
     * Normal speed shows the word 倍速; any other speed shows its value, so 1.5 becomes 1.5X.
     */
    private fun updateSpeedEntryView(speed: Float) {
        if(speed == 1.0f) {
            mSpeedSelectEntryView.text = "倍速"
        } else {
            mSpeedSelectEntryView.text = String.format("%sX", speed)
        }
    }

    /**
     * Stores the flag for later updateView calls and applies it at once.
     */
    fun setKingcardIconShow(isShow: Boolean) {
        kingcardIconShown = isShow
        val kingicon = findViewById<View>(R.id.kingcard_kingicon)
        if (isShow) {
            kingicon.visibility = View.VISIBLE
        } else {
            kingicon.visibility = View.GONE
        }
    }
}
