/*
 * Wraps a player instance and its video view inside a FrameLayout and turns the player's callbacks
 * into integer event codes that are broadcast to registered IPlayerEventListener objects.
 * createPlayer, or start when no player exists, builds the player from the current ConfigVideo.
 * doStartInternal then picks a source by f_source (video id or URL) and f_videoType and opens it
 * at a given position. Most control methods return early while mPlayer is null. release detaches
 * the callbacks, frees the player and gives up audio focus. mVideoConfig and mPlayer are shared by
 * nearly every method, so a config must be set before start or any config-dependent call.
 */
package com.tencent.gamehelper.video.pureplayerview;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.video.ConfigParser;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.superplayer.a.a;
import com.tencent.superplayer.a.e;
import com.tencent.superplayer.a.j_2;
import com.tencent.superplayer.a.k_2;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 单独的播放器View，自行管理播放器实例，并把播放事件分发给外部监听器
 */
public class PurePlayerView extends FrameLayout implements a.k_2,
        a.e,
        a.c_2,
        a.g,
        a.i_2,
        a.f,
        a.d{

    /**
     * Created in initEvent and reused until release clears it. setOutputMute uses it as the handle
     * for requesting and abandoning focus, so its empty callback is still needed.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;

    //**************************视频模块************************************************************//
    private com.tencent.superplayer.view.a mPlayerVideoView = null;
    //播放器实例，注意其生命周期
    private a mPlayer = null;
    //视频配置
    private ConfigVideo mVideoConfig = null;
    //**************************视频模块************************************************************//

    //外部事件监听器
    private CopyOnWriteArrayList<IPlayerEventListener> mPlayerEventListenerList = new CopyOnWriteArrayList<>();

    //重试方法类
    private final PlayerErrorRetryHandler mRetryHandler = new PlayerErrorRetryHandler();

    //播放倍速
    private float mSpeed = 1f;//默认为1倍

    /**
     * Passed as the first argument of every b call. The hashCode suffix makes the tag differ
     * between instances.
     */
    private final String mTAG = "PurePlayerView-"+this.hashCode();

    /**
     * 内部使用
     */
    private void createPlayerInternal(){
        b.l(mTAG, "invoke createPlayerInternal, %s", mVideoConfig);
        // Without a config there is nothing to build, so mPlayer stays null.
        if (mVideoConfig == null){
            return;
        }
        //init player，0: 按videoId播放，1: 按url播放
        switch (mVideoConfig.f_source){
            case 0:
                mPlayerVideoView = e.b(getContext());
                break;
            case 1:
                mPlayerVideoView = e.c(getContext(), true);
                break;
        }
        // A new player is built around whichever view was chosen above. If f_source is neither 0
        // nor 1, mPlayerVideoView keeps its earlier value, and insertVideoView skips adding a view
        // when that value is null.
        mPlayer = e.a(getContext(), 0, mPlayerVideoView);
        //addParentViewAndLayout
        insertVideoView();
        //init event
        initEvent();
    }

    /**
     * 内部使用
     */
    private void doStartInternal(long position){
        // All three must exist. This holds after createPlayerInternal succeeds and fails after
        // release.
        if (mVideoConfig == null
                || mPlayer == null
                || mPlayerVideoView == null){
            return;
        }
        switch (mVideoConfig.f_source){
            case 0:
                String quality = mVideoConfig.quality;
                // Only an empty string is defaulted. A null quality does not equal "" and is
                // passed through unchanged.
                if ("".equals(quality)){
                    //未指定清晰度时默认为shd
                    quality = "shd";
                    mVideoConfig.quality = quality;
                    ApplicationUtil.memoryQuality = quality;
                }
                String shortVideoId = mVideoConfig.f_videoId;
                j_2 source = null;
                // Type 1 takes the e.e path with an empty second argument; every other type takes
                // e.d.
                if (mVideoConfig.f_videoType == 1){
                    //如果是直播
                    source = e.e(shortVideoId, "");
                } else {
                    //非直播
                    source = e.d(shortVideoId);
                }
                source.A(quality);
                // The view is bound again before each open. The position given to J is the same
                // value later stored by PlayerPositionStoreHelper.
                mPlayer.b(mPlayerVideoView);
                mPlayer.J(getContext(), source, position);
                break;
            case 1:
                //url源处理
                mVideoConfig.qualityList = ConfigParser.getQualityList(mVideoConfig);
                String m3u8Url = mVideoConfig.f_playUrl;
                // Type 3 reads the URL from the video rep; other types use getTVKVideoUrl. Either
                // way an empty result falls back to f_playUrl. If that is empty too, only a log
                // call happens and no source is opened.
                if (mVideoConfig.f_videoType == 3){
                    m3u8Url = ConfigParser.getTVKVideoUrlFromVideoRep(mVideoConfig);
                } else {
                    //其他
                    m3u8Url = ConfigParser.getTVKVideoUrl(mVideoConfig);
                }
                if (TextUtils.isEmpty(m3u8Url)){
                    //当urlrep没有时
                    m3u8Url = mVideoConfig.f_playUrl;
                }
                //url回调
                Bundle playerUrlInfoBundle = new Bundle();
                // Event 12 goes out before the empty-URL check, so listeners receive it even when
                // nothing will be opened.
                notifyEvent(12, playerUrlInfoBundle);
                if (TextUtils.isEmpty(m3u8Url)){
                    b.d(mTAG, "in url source, but video url is empty!!!");
                } else {
                    // Format codes: types 1 and 2 give 201; types 0 and 3 give 101 for a "mp4"
                    // suffix, 102 for "m3u8" and 104 otherwise; any other type gives 204. Example:
                    // type 0 with "x.mp4?t=1" does not end in "mp4", so it gets 104.
                    if (mVideoConfig.f_videoType == 1
                            || mVideoConfig.f_videoType == 2 ){
                        source = e.f(m3u8Url, 201, "");
                        // An https live URL is only logged; the source is still opened.
                        if (m3u8Url.startsWith("https")){
                            b.d(mTAG, "live video do not support https");
                        }
                    } else if (mVideoConfig.f_videoType == 0
                        || mVideoConfig.f_videoType == 3){
                        //按url后缀区分格式
                        if (m3u8Url.endsWith("mp4")){
                            //如果是mp4
                            source = e.f(m3u8Url, 101, "");
                        } else if (m3u8Url.endsWith("m3u8")){
                            source = e.f(m3u8Url, 102, "");
                        } else {
                            source = e.f(m3u8Url, 104, "");
                        }
                    } else {
                        source = e.f(m3u8Url, 204, "");
                    }
                    mPlayer.b(mPlayerVideoView);
                    mPlayer.J(getContext(), source, position);
                }
                break;
        }
        //静音
        setOutputMute(mVideoConfig.mute);
        //记录播放时间
        String playerParamKey = "";
        // The position is keyed by videoId for id sources and by playUrl for URL sources.
        switch (mVideoConfig.f_source){
            case 0:
                playerParamKey = mVideoConfig.f_videoId;
                break;
            case 1:
                playerParamKey = mVideoConfig.f_playUrl;
                break;
        }
        // Only positive positions are stored, so starting from 0 never overwrites a saved
        // position.
        if (position > 0){
            PlayerPositionStoreHelper.getInstance().savePosition(playerParamKey, position);
        }
    }

    public PurePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PurePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CharSequence getVideoLogInfo(){
        // Used in log calls. The state reads -1 and the title is empty when there is no player or
        // config.
        return "state=" + getPlayerCurrentState() + "，title=" + (mVideoConfig == null ? "" : mVideoConfig.getTitle());
    }

    private void initEvent(){
        if (mPlayer == null){
            return;
        }
        // Registers this view for the seven callback interfaces. release clears the same seven
        // setters with null, so both lists must change together.
        mPlayer.T(this);
        mPlayer.r(this);
        mPlayer.y(this);
        mPlayer.f(this);
        mPlayer.U(this);
        mPlayer.E(this);
        mPlayer.o(this);
        // Created only when absent, so repeated initEvent calls keep the same listener until
        // release nulls it.
        if (mAudioFocusChangeListener == null){
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    //焦点变化不做处理
                }
            };
        }
    }

    private void insertVideoView(){
        if (mPlayerVideoView == null){
            return;
        }

        // Removes any view left by an earlier player, so exactly one video view child remains.
        removeAllViews();

        //插入新的view
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT
        );
        this.addView((View) mPlayerVideoView, layoutParams);
    }

    /**
     * 初始化创建播放器，但不初始化URL,start才会初始化URL
     * 内部会注册播放器回调
     * @param configVideo
     */
    public void createPlayer(ConfigVideo configVideo){
        //先释放旧的播放器
        release();
        // release runs first, so its event 8 and log use the old config. The new player is built
        // here, but no source is opened until start.
        mVideoConfig = configVideo;
        //重新构建
        createPlayerInternal();
    }

    public int getBufferPercent(){
        if (mPlayer == null){
            return 0;
        }
        return mPlayer.getBufferPercent();
    }

    public long getCurrentPosition(){
        if (mPlayer == null){
            return 0L;
        }
        return mPlayer.getCurrentPositionMs();
    }

    public long getDuration(){
        if (mPlayer == null){
            return 0L;
        }
        return mPlayer.getDurationMs();
    }

    /**
     * 获取播放器当前状态
     * @return 播放器状态，没有播放器时为-1
     */
    public int getPlayerCurrentState(){
        if (mPlayer == null){
            return -1;
        }
        // The raw state code from k(). Elsewhere 4 leads to the auto-start in onVideoPrepared and
        // 10 makes pause skip.
        return mPlayer.k();
    }

    /**
     * 获取播放器当前倍率
     */
    public float getPlayerSpeed(){
        return mSpeed;
    }

    public ConfigVideo getVideoConfig() {
        return mVideoConfig;
    }

    public int getVideoHeight(){
        if (mPlayer == null){
            return 0;
        }
        return mPlayer.getVideoHeight();
    }
    public int getVideoWidth(){
        if (mPlayer == null){
            return 0;
        }
        return mPlayer.getVideoWidth();
    }

    public boolean isOutputMute() {
        if (mPlayer == null){
            // With no player, this reports muted.
            return true;
        }
        return mPlayer.i();
    }

    public boolean isPausing(){
        return mPlayer != null && mPlayer.isPausing();
    }
    public boolean isPlaying(){
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 调用于： 页面注册的事件监听器，触发与播放器绑定的事件
     * @param event
     * @param bundle
     */
    public void notifyEvent(final int event, final Bundle bundle){
        //默认抛到主线程执行
        notifyEvent(event, bundle, true);
    }

    /**
     * 用于解决：立即执行，获取未变化的调用 or 延迟执行，获取变化后的调用
     * @param event
     * @param bundle
     * @param postDelay
     */
    public void notifyEvent(final int event, final Bundle bundle, final boolean postDelay){
        //需要延迟时放到主线程执行
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mPlayerEventListenerList == null || mPlayerEventListenerList.isEmpty()){
                    return;
                }
                b.j(mTAG, "invoke notifyEvent, event=" + PlayerEvent.getPlayerEventText(event));
                // The CopyOnWriteArrayList iterator walks a snapshot. A listener that adds or
                // removes listeners during dispatch causes no ConcurrentModificationException, and
                // its change takes effect on the next dispatch.
                Iterator<IPlayerEventListener> typeListIte = mPlayerEventListenerList.iterator();
                while (typeListIte.hasNext()) {
                    IPlayerEventListener playerEventListener = typeListIte.next();
                    if (playerEventListener == null){
                        continue;
                    }
                    playerEventListener.onPlayerEvent(event, bundle, PurePlayerView.this);
                }
            }
        };
        // When true, the runnable is queued through MainLooper instead of running inline. When
        // false, listeners run on the calling thread before this method returns.
        if (postDelay){
            MainLooper.getInstance().post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onCompletion(a superPlayer) {
        /**
         * 当视频播放到末尾时，回调此方法
         */
        b.l(mTAG, "onCompletion, %s", getVideoLogInfo());
        notifyEvent(7, new Bundle());
    }

    @Override
    protected void onDetachedFromWindow() {
        b.l(mTAG, "invoke detach, %s", getVideoLogInfo());
        // Releasing before super frees the player when the view leaves the window. mVideoConfig is
        // kept, so a later start rebuilds the player through createPlayerInternal.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onError(a superPlayer, int errorType, int errorCode, int retryTimes, String s) {
        String tips = String.format(Locale.getDefault(), "视频加载出错(errorType:%d, errorCode：%d)", errorCode, retryTimes);
        // Live streams map 1101 or 8 to an ended message and 111002 to an anchor-offline message.
        // Other videos map 1300074 to a duration message. Any other code keeps the formatted
        // default text.
        if (mVideoConfig.f_videoType == 1){
            if (errorCode == 1101
                    || errorCode == 8){
                tips = "直播已结束";
            } else if (errorCode == 111002){
                tips = "额，来晚一步，主播已下线~";
            }
        } else {
            if (errorCode == 1300074){
                tips = "视频时长过长，请缩短时长";
            }
        }
        b.d(mTAG, tips + " " + mVideoConfig);

        // When the retry handler reports it has retried, no error event is sent. The method
        // returns false in every case.
        if (!mRetryHandler.retryStartWhenError(this, errorCode, retryTimes)){
            //重试后，还是失败，展示提示
            //通知UI，错误提示
            Bundle errorBundle = new Bundle();
            errorBundle.putInt("errorCode", retryTimes/*这里的错误原因参数是反的*/);
            errorBundle.putInt("errorType", errorCode);
            errorBundle.putString("noticeMsg", tips);
            //通知UI重新加载next或重新加载
            notifyEvent(11, errorBundle);
        }

        return false;
    }

    /**
     * 播放器信息回调，转换为对应的播放事件
     */
    @Override
    public boolean onInfo(a superPlayer, int what, long extra1, long extra2, Object extra3) {
        // Mapping: 3 or 111 send 13 then 1; 112 sends 14; 105 or 113 send 15; 126 sends 18. Other
        // codes are ignored. Both events in the first case are posted, so they arrive in that
        // order.
        switch (what) {
            case 3:
            case 111:
                //开始播放/首帧
                notifyEvent(13, new Bundle());
                notifyEvent(1, new Bundle());
                break;
            case 112:
                //加载中
                notifyEvent(14, new Bundle());
                break;
            case 105:
            case 113:
                //加载结束
                notifyEvent(15, new Bundle());
                break;
            case 126:
                //视频sei信息
                Bundle seiBundle = new Bundle();
                if (extra3 instanceof TPPlayerMsg.TPVideoSeiInfo){
                    // The bytes are decoded with the platform default charset. If extra3 has
                    // another type, event 18 still fires with an empty bundle.
                    seiBundle.putString("sei", new String(((TPPlayerMsg.TPVideoSeiInfo) extra3).seiData));
                }
                notifyEvent(18, seiBundle);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSeekComplete(a superPlayer) {
        /**
         * 视频seekTo处理完成回调
         */
        notifyEvent(10, new Bundle());
    }

    @Override
    public void onTVideoNetInfoUpdate(a superPlayer, k_2 netInfo) {
        /**
         * 视频信息回调(当前清晰度、清晰度列表等)
         */
        if (mVideoConfig == null) return;
        // Requires qualityList to be non-null, since it is cleared without a check.
        mVideoConfig.quality = netInfo.b().b();
        // 按照PlayerQuality中的顺序，添加进list
        ArrayList<k_2.a> qualityList = netInfo.d();
        // The outer loop follows PlayerQuality order, so the result uses that order rather than
        // the order the player reported. Example: a reported list [b, a] with PlayerQuality order
        // [a, b] yields [a, b]. Names absent from PlayerQuality are dropped, and a name reported
        // twice is added twice.
        mVideoConfig.qualityList.clear();
        for (int index = 0; index < PlayerQuality.getQualityListSize(); index++){
            //控制显示优先级
            for (k_2.a quality: qualityList) {
                if (TextUtils.equals(PlayerQuality.getQuality(index), quality.b())) {
                    mVideoConfig.qualityList.add(quality.b());
                }
            }
        }
        //通知清晰度更新
        notifyEvent(12, new Bundle());
    }

    @Override
    public void onVideoPrepared(a superPlayer) {
        /**
         * 当播放器调用open后，会回调此方法，表示视频准备完毕
         */
        MainLooper.getInstance().post(() -> {
            // mPlayer is checked again inside the posted block because release may null it between
            // the callback and the run. Events 2 and 1 are sent inline so they surround start() in
            // order.
            b.l(mTAG, "onVideoPrepared, mPlayer=%s, %s", mPlayer, getVideoLogInfo());
            if (mPlayer == null) return;
            if (mPlayer.k() == 4) {
                notifyEvent(2, new Bundle(), false);
                mPlayer.start();
                notifyEvent(1, new Bundle(), false);
            } else {
                b.f(mTAG, "onVideoPrepared, wrong %s", getVideoLogInfo());
            }
            //处理旋转
            if (mVideoConfig != null && mVideoConfig.rotation > 0) {
                // Rotation is reapplied on every prepare, with setXYaxis(0) set before the degree.
                mPlayerVideoView.setXYaxis(0);
                mPlayerVideoView.setDegree(mVideoConfig.rotation);
            }
        });
    }

    public void pause() {
        b.l(mTAG, "invoke pause, %s", getVideoLogInfo());
        if (mPlayer == null){
            return;
        }
        // In state 10 the call returns without pausing and without sending event 3.
        if (getPlayerCurrentState() == 10){
            return;
        }
        mPlayer.pause();
        notifyEvent(3, new Bundle());
    }

    public void pureResume(){
        /**
         * 单纯恢复播放
         */
        b.l(mTAG, "invoke pureResume, %s", getVideoLogInfo());
        if (mPlayer == null){
            return;
        }
        // Live streams reopen from position 0 through start(). Other videos continue in place.
        // Event 4 is sent in both cases.
        if (mVideoConfig.f_videoType == 1){
            start();
        } else {
            //非直播直接恢复播放
            mPlayer.start();
        }
        //通知UI播放恢复
        notifyEvent(4, new Bundle());
    }

    public void release(){
        /**
         * release后，就需要重新start
         */
        b.l(mTAG, "invoke release, %s", getVideoLogInfo());
        // With no player there is nothing to free, and event 8 is not sent. Otherwise the seven
        // callbacks set in initEvent are cleared before release.
        if (mPlayer == null){
            return;
        }
        //控制监听
        mPlayer.T(null);
        mPlayer.r(null);
        mPlayer.y(null);
        mPlayer.f(null);
        mPlayer.E(null);
        mPlayer.U(null);
        mPlayer.o(null);
        //直接释放
        mPlayer.release();
        // A null mPlayer turns most later calls into no-ops and lets start build a fresh player.
        mPlayer = null;

        if (mAudioFocusChangeListener != null){
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Nulling the listener means the next initEvent creates a new one.
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioFocusChangeListener = null;
        }
        //通知UI播放器已释放
        notifyEvent(8, new Bundle());
    }

    public void removePlayerEventListener(IPlayerEventListener listener){
        if (listener == null){
            return;
        }
        if (mPlayerEventListenerList == null || mPlayerEventListenerList.isEmpty()){
            return;
        }
        // Removing a listener that is not registered has no effect.
        mPlayerEventListenerList.remove(listener);
    }

    /**
     * 重置播放器状态
     */
    public void reset(){
        b.l(mTAG, "invoke reset, %s", getVideoLogInfo());
        if (mPlayer == null){
            return;
        }
        // Only resets the player; no event is sent.
        mPlayer.reset();
    }

    /**
     *  当播放器错误时，可以重启
     * @param videoConfig
     */
    public void restart(ConfigVideo videoConfig){
        b.l(mTAG, "invoke restart, mPlayer=%s, state=%d, %s", mPlayer, getPlayerCurrentState(), videoConfig);
        if (mPlayer == null || videoConfig == null){
            return;
        }
        // The player is stopped only while playing or pausing, and then always reset. Opening at 0
        // also means no position is saved.
        if (isPlaying() || isPausing()){
            mPlayer.stop();
        }
        mPlayer.reset();
        mVideoConfig = videoConfig;
        //从头开始播放
        doStartInternal(0);
    }

    public void resume() {
        b.l(mTAG, "invoke resume, %s", getVideoLogInfo());
        if (mPlayer == null){
            return;
        }
        // Unlike pureResume, a non-live video is reopened through start(currentPosition). Example:
        // at 30000 ms it stops, resets, reopens at 30000 and saves 30000 for the config's key.
        if (mVideoConfig.f_videoType == 1){
            start();
        } else {
            //如果是非直播，从当前进度重新开始
            long currentPosition = getCurrentPosition();
            //直接重新调用start方法
            start(currentPosition);
        }
        //通知UI播放恢复
        notifyEvent(4, new Bundle());
    }
    public void seekTo(int ms){
        b.j(mTAG, "invoke seekTo, position=" + ms);
        if (mPlayer == null){
            return;
        }
        // Event 9 is sent before the seek is requested; event 10 follows later from
        // onSeekComplete.
        notifyEvent(9, new Bundle());
        mPlayer.seekTo(ms, 3);
    }

    public void setLoopback(boolean isLoopBack){
        b.j(mTAG, "invoke setLoopBack");
        if (mPlayer == null){
            return;
        }
        mPlayer.setLoopback(isLoopBack);
    }

    public void setOutputMute(boolean mute) {
        b.j(mTAG, "invoke setOutputMute, mute=" + mute);
        if (mPlayer == null){
            return;
        }
        // 请求获取音频焦点
        if (mAudioFocusChangeListener != null){
            // Unmuting requests transient focus on STREAM_MUSIC, and muting abandons it. Nothing
            // happens once release has nulled the listener.
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (mute == false){
                // 申请焦点
                audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } else {
                // 释放焦点
                audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            }
        }

        // The comparison reads the player's state before setOutputMute applies the new value, so
        // event 20 with mute_state fires only on an actual change.
        if (isOutputMute() != mute){
            Bundle bundle = new Bundle();
            bundle.putBoolean("mute_state", mute);
            notifyEvent(20, bundle);
        }
        mPlayer.setOutputMute(mute);
    }
    public void start(){
        // A plain start always begins at position 0.
        this.start(0L);
    }
    /**
     * 开始播放（初始化urls、播放）
     */
    public void start(long seekPos) {
        b.l(mTAG, "invoke start, position=%d, mPlayer=%s, %s", seekPos, mPlayer, getVideoLogInfo());
        // A missing player is rebuilt from the current config. Then any playback is stopped and
        // the player reset before the source is reopened at seekPos.
        if (mPlayer == null){
            //直接构建player
            createPlayerInternal();
        }
        if (isPlaying() || isPausing()){
            mPlayer.stop();
        }
        mPlayer.reset();
        doStartInternal(seekPos);
    }
    public void stop(){
        /**
         * 停止并重置播放器
         */
        b.l(mTAG, "invoke stop, %s", getVideoLogInfo());
        if (mPlayer == null){
            return;
        }
        // Stop and reset together, so a later start must reopen the source.
        mPlayer.stop();
        mPlayer.reset();
        //通知UI播放停止
        notifyEvent(6, new Bundle());
    }
    public void switchDefinition(String definition){
        b.l(mTAG, "invoke switchDefinition, mPlayer=%s, %s", mPlayer, getVideoLogInfo());
        if (mVideoConfig == null){
            return;
        }
        String url = "";
        switch (mVideoConfig.f_source){
            case 0:
                // For video-id sources the switch is handed to R only while playing or pausing.
                // That path saves no preference and sends no event.
                if (isPausing() || isPlaying()){
                    mPlayer.R(definition, 0);
                }
                break;
            case 1:
                if (mPlayer == null){
                    break;
                }
                //url源处理
                url = ConfigParser.getUrlByQuality(definition, mVideoConfig);
                //当前位置
                long position = 0L;
                // Types 0, 2 and 3 keep the current position; live type 1 reopens at 0.
                if (mVideoConfig.f_videoType == 0
                        || mVideoConfig.f_videoType == 2
                        || mVideoConfig.f_videoType == 3){
                    position = mPlayer.getCurrentPositionMs();
                }
                if (isPlaying() || isPausing()){
                    mPlayer.stop();
                }
                mPlayer.reset();
                // Even when the URL is empty, the preference is saved, memoryQuality is updated
                // and event 13 is sent, yet the reset player has no source opened.
                if (TextUtils.isEmpty(url)){
                    b.d(mTAG, "switchDefinition, but definition(" + definition +"), url is empty");
                } else {
                    // Live streams use 201 and everything else uses 104, whatever the URL suffix.
                    j_2 source = null;
                    if (mVideoConfig.f_videoType == 1){
                        source = e.f(url, 201, "");
                    } else {
                        source = e.f(url, 104, "");
                    }
                    mPlayer.J(getContext(), source, position);
                }
                //记录用户偏好的清晰度
                ConfigManager.getInstance().putStringConfig("FAVORITE_VIDEO_QUALITY", definition);
                //埋点清晰度变更
                DataReportManager.reportModuleLogData(101010, 10115001, 2, 1, 15, null);
                ApplicationUtil.memoryQuality = definition;
                //通知清晰度更新
                notifyEvent(13, new Bundle());
                break;
        }
    }
    public void switchRoute(String definition){
        b.l(mTAG, "invoke switchRoute, mPlayer=%s, %s", mPlayer, getVideoLogInfo());
        if (mVideoConfig.f_source != 1){
            //只有url源支持切换线路
            return;
        }
        // The argument is passed to getTVKVideoUrl as the route. An empty result leaves playback
        // untouched.
        String url = ConfigParser.getTVKVideoUrl(definition, mVideoConfig);
        if (TextUtils.isEmpty(url)){
            //没有对应线路的url时，不切换路线
            return;
        }
        if (mPlayer == null){
            return;
        }
        if (isPlaying() || isPausing()){
            mPlayer.stop();
        }
        // The new route always opens at position 0, and no event is sent to listeners.
        mPlayer.reset();
        j_2 source = null;
        if (mVideoConfig.f_videoType == 1){
            source = e.f(url, 201, "");
        } else {
            source = e.f(url, 104, "");
        }
        mPlayer.J(getContext(), source, 0);
    }

    @Override
    public void onDefinitionInfoUpdate(a superPlayer, String s, ArrayList<String> arrayList) {

    }

    public void addPlayerEventListener(IPlayerEventListener listener){
        if (listener == null){
            return;
        }
        // Recreates the list if it was nulled. The contains check keeps each listener registered
        // once.
        if (mPlayerEventListenerList == null){
            mPlayerEventListenerList = new CopyOnWriteArrayList<>();
        }
        if (mPlayerEventListenerList.contains(listener)){
            return;
        }
        mPlayerEventListenerList.add(listener);
    }

    /**
     * 倍率调整，并通知外部监听器
     * @param speed
     */
    public void changePlaySpeed(float speed){
        if (mPlayer == null){
            return;
        }
        // The speed is stored only when a player exists. createPlayer and release do not reset it,
        // so getPlayerSpeed keeps the last value across players.
        this.mSpeed = speed;
        mPlayer.setPlaySpeedRatio(speed);
        notifyEvent(21, new Bundle());
    }

    /**
     * The from argument is always the PurePlayerView that sent the event.
     */
    public interface IPlayerEventListener{
        void onPlayerEvent(int event, Bundle data, Object from);
    }
}
