/*
 * Hosts a video player inside a FrameLayout and forwards its lifecycle to registered listeners.
 * createPlayer stores a ConfigVideo and builds the child video view and the player; start then
 * opens the media. If release or a detach from the window has dropped the player, start rebuilds
 * it from the stored config. Config field f_source picks one of two branches in creation, start,
 * definition switching and route switching. Each state change posts a numbered event to the
 * listeners in mPlayerEventListenerList on the UI thread.
 */
package com.tencent.gamehelper.video.player

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.video.ConfigParser
import com.tencent.gamehelper.video.ConfigVideo
import com.tencent.gamehelper.video.PlayerPositionStoreHelper
import com.tencent.gamehelper.video.PlayerUtils
import com.tencent.gamehelper.video.pureplayerview.PlayerEvent
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView
import com.tencent.superplayer.a.a
import com.tencent.superplayer.a.e
import com.tencent.superplayer.a.j_2
import com.tencent.superplayer.a.k_2
import com.tencent.thumbplayer.api.TPAudioFrameBuffer
import com.tencent.thumbplayer.api.TPSubtitleData
import com.tencent.thumbplayer.api.TPVideoFrameBuffer
import com.tencent.tlog.b
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements twelve callback interfaces nested in `a`, so that initPlayerListener can pass this
 * view itself to each registration call on the player.
 */
class PGPlayerView : FrameLayout, a.e,
        a.f, a.c_2, a.g, a.l,
        a.j_2, a.d, a.i_2,
        a.a_2, a.h_2, a.b, a.k_2 {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Null until createPlayerInternal runs and again after release; most public methods return
     * early or give a default value while it is null.
     */
    private var mPlayer: a? = null
    /**
     * Set only by createPlayer and restart, and kept across release, so a later start can rebuild
     * the player from it.
     */
    private var mVideoConfig: ConfigVideo? = null
    private val TAG = "PGPlayerView"
    /**
     * Added as the only child of this layout, filling it; doStartInternal refuses to start while
     * it is null.
     */
    private var mPlayerVideoView: com.tencent.superplayer.view.a? = null
    /**
     * Cached from changePlaySpeed, and only when a player exists; getPlayerSpeed returns this
     * value without asking the player, and release does not reset it.
     */
    private var mSpeed = 1f

    /**
     * The same instance is passed to both requestAudioFocus and abandonAudioFocus, because
     * AudioManager matches an abandon call to the request by its listener.
     */
    private var mAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
    }

    /**
     * Returns without effect when there is no config; for an f_source other than 0 or 1 the
     * previous video view, possibly null, is kept and handed to e.a.
     */
    private fun createPlayerInternal() {
        b.d(TAG, "invoke createPlayerInternal info->${getVideoConfigString()}")
        mVideoConfig ?: return
        when (mVideoConfig!!.f_source) {
            0 -> {
                mPlayerVideoView = e.b(context)
            }
            1 -> {
                mPlayerVideoView = e.c(context, true)
            }
        }
        // The old player is released and its listeners cleared before it is replaced, so its late
        // callbacks no longer reach this view.
        mPlayer?.release()
        initPlayerListener(null)
        mPlayer = e.a(context, 0, mPlayerVideoView)
        if (mPlayerVideoView != null) {
            // Removes earlier children, so that repeated creation leaves exactly one video view.
            removeAllViews()
            addView(mPlayerVideoView as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        initPlayerListener(this)
    }

    /**
     * Copy-on-write lets notifyEvent iterate on the UI thread while other threads change the list;
     * null entries are allowed and skipped through the safe call.
     */
    private val mPlayerEventListenerList = CopyOnWriteArrayList<PurePlayerView.IPlayerEventListener?>()

    /**
     * Resets any player whose state is not 0 before the null checks, so a call that then returns
     * early still leaves that player reset.
     */
    private fun doStartInternal(startPositionMs: Long) {
        b.j(TAG, "invoke doStartInternal, position->$startPositionMs")
        if (getPlayerCurrentState() != 0) {
            mPlayer?.reset()
        }
        if (mVideoConfig == null || mPlayer == null || mPlayerVideoView == null) {
            return
        }
        b.j(TAG, "enter do start, config is $mVideoConfig")
        var positionKey = ""
        when (mVideoConfig!!.f_source) {
            0 -> {
                // An empty quality becomes "shd", written to both the config and
                // ApplicationUtil.memoryQuality, so later starts read the stored value.
                var quality = mVideoConfig!!.quality
                if (TextUtils.isEmpty(quality)) {
                    quality = "shd"
                    mVideoConfig!!.quality = "shd"
                    ApplicationUtil.memoryQuality = "shd"
                }
                // The key for the saved position is the video id for source 0 and the play URL for
                // source 1.
                positionKey = mVideoConfig!!.f_videoId
                val params: j_2 = PlayerUtils.getLiveVideoInfo(mVideoConfig!!)
                params.A(quality)
                mPlayer!!.b(mPlayerVideoView)
                mPlayer!!.J(context, params, startPositionMs)
            }
            1 -> {
                // The quality list is rebuilt from the config on every start, before event 12 is
                // posted.
                mVideoConfig!!.qualityList = ConfigParser.getQualityList(mVideoConfig!!)
                notifyEvent(12, Bundle())
                positionKey = mVideoConfig!!.f_playUrl
                val videoUrl = PlayerUtils.getSourceUrl(mVideoConfig!!)
                if (videoUrl.isNullOrEmpty()) {
                    b.a(TAG, "in url source, but video url is empty!!!")
                } else {
                    val params = PlayerUtils.getVideoInfo(mVideoConfig!!, videoUrl)
                    mPlayer!!.b(mPlayerVideoView)
                    mPlayer!!.J(context, params, startPositionMs)
                }
            }
        }
        // Applied after the media is opened and before start, and the player must exist for it to
        // take effect; setOutputMute also requests or abandons audio focus.
        setOutputMute(mVideoConfig!!.mute)
        val pos = startPositionMs
        // Only a positive start is stored: start(15000) saves 15000 under the key, while start()
        // saves nothing.
        if (pos > 0) {
            PlayerPositionStoreHelper.getInstance().savePosition(positionKey, pos)
        }
        mPlayer!!.start()
        notifyEvent(1, Bundle())
    }

    /**
     * Gives the log templates a non-null value when no config has been set.
     */
    private fun getVideoConfigString(): Serializable {
        return getVideoConfig() ?: ""
    }

    /**
     * Passes the same item to all twelve registration methods; called with this to attach and with
     * null to detach, and it does nothing while mPlayer is null.
     */
    private fun initPlayerListener(item: PGPlayerView?) {
        mPlayer?.o(item)
        mPlayer?.r(item)
        mPlayer?.y(item)
        mPlayer?.f(item)
        mPlayer?.l(item)
        mPlayer?.M(item)
        mPlayer?.U(item)
        mPlayer?.E(item)
        mPlayer?.O(item)
        mPlayer?.h(item)
        mPlayer?.v(item)
        mPlayer?.T(item)
    }

    /**
     * Listeners always run on the main thread, possibly after the caller has returned; the empty
     * check happens when the task runs, not when it is posted. All listeners share the one Bundle,
     * and every caller passes a new empty one.
     */
    private fun notifyEvent(playerEvent: Int, eventData: Bundle) {
        MainLooper.runOnUiThread {
            if (mPlayerEventListenerList.isEmpty()) return@runOnUiThread
            b.j(TAG, "invoke notifyEvent, player event happened, event->" + PlayerEvent.getPlayerEventText(playerEvent))
            mPlayerEventListenerList.run {
                this.forEach {
                    it?.onPlayerEvent(playerEvent, eventData, this@PGPlayerView)
                }
            }
        }
    }

    fun changePlaySpeed(speed: Float) {
        if (mPlayer == null) return
        mSpeed = speed
        mPlayer!!.setPlaySpeedRatio(speed)
        notifyEvent(21, Bundle())
    }

    /**
     * Only builds the view and the player; start is still needed to play.
     */
    fun createPlayer(config: ConfigVideo) {
        mVideoConfig = config
        createPlayerInternal()
    }

    fun getCurrentPosition(): Long {
        mPlayer?.let {
            return it.getCurrentPositionMs()
        }
        return 0L
    }

    fun getDuration(): Long {
        mPlayer?.let {
            return it.getDurationMs()
        }
        return 0
    }

    /**
     * Returns -1 without a player, so callers can tell "no player" apart from any state the player
     * reports.
     */
    fun getPlayerCurrentState(): Int {
        return mPlayer?.k() ?: -1
    }

    fun getPlayerSpeed(): Float {
        return mSpeed
    }

    fun getVideoConfig(): ConfigVideo? {
        return mVideoConfig
    }

    fun getVideoHeight(): Int {
        mPlayer?.let {
            return it.getVideoHeight()
        }
        return 0
    }

    fun getVideoWidth(): Int {
        mPlayer?.let {
            return it.getVideoWidth()
        }
        return 0
    }

    /**
     * Reports muted when there is no player.
     */
    fun isOutputMute(): Boolean {
        mPlayer?.let {
            return it.i()
        }
        return true
    }

    fun isPausing(): Boolean {
        return mPlayer?.isPausing() ?: false
    }

    fun isPlaying(): Boolean {
        return mPlayer?.isPlaying() ?: false
    }

    override fun onAudioFrameOutput(tpAudioFrameBuffer: TPAudioFrameBuffer?) {

    }

    override fun onCaptureImageFailed(superPlayer: a?, id: Int, errorCode: Int) {

    }

    override fun onCaptureImageSucceed(superPlayer: a?, id: Int, width: Int, height: Int, bmp: Bitmap?) {

    }

    override fun onCompletion(superPlayer: a?) {

    }

    override fun onDefinitionInfoUpdate(superPlayer: a?, currentDefinition: String?, definitions: ArrayList<String?>?) {

    }

    /**
     * Detaching frees the player but keeps the config, so after re-attaching, start() rebuilds the
     * player.
     */
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    override fun onError(superPlayer: a?, what: Int, extra: Int, detailCode: Int, info: String?): Boolean {
        return false
    }

    override fun onInfo(superPlayer: a?, what: Int, extra: Long, extraDetail: Long, info: Any?): Boolean {
        return false
    }

    override fun onSeekComplete(superPlayer: a?) {

    }

    override fun onSubtitleData(superPlayer: a?, tpSubtitleData: TPSubtitleData?) {

    }

    override fun onTVideoNetInfoUpdate(superPlayer: a?, netInfo: k_2?) {

    }

    override fun onVideoFrameOutput(tpVideoFrameBuffer: TPVideoFrameBuffer?) {

    }

    override fun onVideoPrepared(superPlayer: a?) {

    }

    override fun onVideoSizeChanged(superPlayer: a?, width: Int, height: Int) {

    }

    fun pause() {
        b.a(TAG, "invoke, pause info->${getVideoConfigString()} getPlayerCurrentState(): ${getPlayerCurrentState()}")
        if (mPlayer == null) return
        // The same state-10 guard is used in stop; in that state neither the call nor its event
        // happens.
        if (getPlayerCurrentState() != 10) {
            mPlayer!!.pause()
            notifyEvent(3, Bundle())
        }
    }

    /**
     * Releases the player, detaches the listeners, abandons audio focus, then sends event 8 only
     * if a player existed; a repeated call sends no second event. The event is posted, so
     * listeners run after mPlayer has already been set to null.
     */
    fun release() {
        b.a(TAG, "invoke release, info->${getVideoConfigString()} getPlayerCurrentState(): ${getPlayerCurrentState()}")
        mPlayer?.release()
        initPlayerListener(null)
        val mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mAudioManager.abandonAudioFocus(mAudioFocusChangeListener)
        if (mPlayer != null) {
            notifyEvent(8, Bundle())
        }
        mPlayer = null
    }

    /**
     * Keeps the player and the config and posts no event.
     */
    fun reset() {
        b.a(TAG, "invoke, reset info->${getVideoConfigString()} getPlayerCurrentState(): ${getPlayerCurrentState()}")
        mPlayer?.reset()
    }

    /**
     * Needs an existing player; the new config reuses the current video view, which was made for
     * the f_source the player was created with.
     */
    fun restart(configVideo: ConfigVideo?) {
        b.a(TAG, "invoke restart info->${getVideoConfigString()} getPlayerCurrentState(): ${getPlayerCurrentState()}")
        if (mPlayer == null || configVideo == null) {
            b.a(TAG, "restart, but something wrong. player->${mPlayer?.toString() ?: "null"}  config->${configVideo?.toString() ?: "null"}")
            return
        }
        mVideoConfig = configVideo
        doStartInternal(0L)
    }

    fun resume() {
        b.a(TAG, "invoke resume info->${getVideoConfigString()} getPlayerCurrentState(): ${getPlayerCurrentState()}")
        if (mPlayer == null) return
        // For f_videoType 1 this goes through start(), a full reopen from position 0 that posts
        // event 1 before the event 4 below; other types resume the player in place.
        when (mVideoConfig!!.f_videoType) {
            1 -> {
                start()
            }
            else -> {
                mPlayer!!.start()
            }
        }
        notifyEvent(4, Bundle())
    }

    fun seekTo(positionMs: Int) {
        b.d(TAG, "invoke seekTo, position->$positionMs")
        if (mPlayer == null) return
        // Event 9 is posted before the seek is issued.
        notifyEvent(9, Bundle())
        mPlayer!!.seekTo(positionMs, 3)
    }

    fun setLoopback(isLoopback: Boolean) {
        mPlayer?.setLoopback(isLoopback)
    }

    fun setOutputMute(mute: Boolean) {
        mPlayer ?: return
        val mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Unmuting requests transient focus for the music stream, and muting abandons it.
        if (!mute) {
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } else {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener)
        }
        mPlayer!!.setOutputMute(mute)
    }

    /**
     * Starts from 0, so no position is saved.
     */
    fun start() {
        start(0L)
    }

    fun stop() {
        b.a(TAG, "invoke stop info->${getVideoConfigString()} getPlayerCurrentState(): ${getPlayerCurrentState()}")
        if (mPlayer == null) return
        if (getPlayerCurrentState() != 10) {
            mPlayer!!.stop()
            notifyEvent(6, Bundle())
        }
    }

    fun switchDefinition(definition: String) {
        b.d(TAG, "invoke switchDefinition info->${getVideoConfigString()} getPlayerCurrentState(): ${getPlayerCurrentState()}")
        // A null config returns at once; source 0 switches only while pausing or playing.
        when (mVideoConfig?.f_source) {
            null -> {
                return
            }
            0 -> {
                if (isPausing() || isPlaying()) {
                    mPlayer!!.R(definition, 0)
                }
            }
            1 -> {
                val url = ConfigParser.getUrlByQuality(definition, mVideoConfig!!)
                var lastPosition = 0L
                // Only video types 0, 2 and 3 keep their place: at 42000 ms, 42000 is passed to J;
                // any other type reopens at 0.
                when (mVideoConfig!!.f_videoType) {
                    0, 2, 3 -> {
                        lastPosition = mPlayer!!.getCurrentPositionMs()
                    }
                }
                reset()
                if (TextUtils.isEmpty(url)) {
                    b.d(TAG, "switchDefinition, but definition($definition), url is empty")
                } else {
                    val params = PlayerUtils.getVideoInfo(mVideoConfig!!, url)
                    mPlayer?.J(context, params, lastPosition)
                }
                // The chosen definition is stored both in ConfigManager and in memory, whether or
                // not a URL was found for it.
                ConfigManager.getInstance().putStringConfig("FAVORITE_VIDEO_QUALITY", definition)
                ApplicationUtil.memoryQuality = definition
                DataReportManager.reportModuleLogData(101010, 10115001, 2, 1, 15, null)
                notifyEvent(13, Bundle())
                mPlayer?.start()
            }
        }
    }

    fun switchRoute(route: String?) {
        b.d(TAG, "invoke switchRoute info->${getVideoConfigString()} getPlayerCurrentState(): ${getPlayerCurrentState()}")
        // Only source 1 can switch route; an empty URL returns before reset, so playback continues
        // on the old route.
        if (mVideoConfig!!.f_source != 1) {
            return
        }
        val url = ConfigParser.getTVKVideoUrl(route, mVideoConfig!!)
        if (TextUtils.isEmpty(url)) {
            b.d(TAG, "switchRoute, but route($route), url is empty")
            return
        }
        reset()
        val params = PlayerUtils.getVideoInfo(mVideoConfig!!, url)
        // The new route always opens at position 0.
        mPlayer!!.J(context, params, 0L)
        notifyEvent(1, Bundle())
    }

    fun start(startPositionMs: Long) {
        b.d(TAG, "invoke start, position->$startPositionMs")
        // Rebuilds the player after a release or detach; without a config both this call and
        // doStartInternal return without effect.
        if (mPlayer == null) {
            createPlayerInternal()
        }
        doStartInternal(startPositionMs)
    }
}
