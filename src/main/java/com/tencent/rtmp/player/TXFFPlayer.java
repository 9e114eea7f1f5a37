/*
 * Wraps a native media player for the HLS/MP4-style play types (3, 4 and 6) behind BasePlayer.
 * Public control calls only post task objects to a dedicated worker HandlerThread; the
 * package-private *Internal methods hold the matching native steps. That worker handler also runs
 * a one-second net-status poll and a 500 ms progress poll. Native code calls back through static
 * methods that receive a WeakReference to the player: postEventFromNative forwards events to an
 * EventHandler on the main looper, which maps them to onPlayEvent codes, retries on early
 * completion and tracks video size. onSelectCodec chooses a MediaCodec decoder, and onNativeInvoke
 * records the server IP. start must come first, because it creates the worker that every other
 * control call needs.
 */
package com.tencent.rtmp.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.VideoSizeReporter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class TXFFPlayer extends BasePlayer {
    private static final int FFP_MSG_AUDIO_RENDERING_START = 403;
    private static final int FFP_MSG_BUFFERING_END = 501;
    private static final int FFP_MSG_BUFFERING_START = 500;
    private static final int FFP_MSG_BUFFERING_UPDATE = 502;
    private static final int FFP_MSG_COMPLETED = 300;
    private static final int FFP_MSG_ERROR = 100;
    private static final int FFP_MSG_FLUSH = 0;
    private static final int FFP_MSG_PREPARED = 200;
    private static final int FFP_MSG_RECEIVED_DATA = 800;
    private static final int FFP_MSG_SAR_CHANGED = 401;
    private static final int FFP_MSG_SEEK_COMPLETE = 600;
    private static final int FFP_MSG_VIDEO_RENDERING_START = 402;
    private static final int FFP_MSG_VIDEO_ROTATION_CHANGED = 404;
    private static final int FFP_MSG_VIDEO_SIZE_CHANGED = 400;
    private static final int FF_LOG_DEBUG = 3;
    private static final int FF_LOG_DEFAULT = 1;
    private static final int FF_LOG_ERROR = 6;
    private static final int FF_LOG_FATAL = 7;
    private static final int FF_LOG_INFO = 4;
    private static final int FF_LOG_SILENT = 8;
    private static final int FF_LOG_UNKNOWN = 0;
    private static final int FF_LOG_VERBOSE = 2;
    private static final int FF_LOG_WARN = 5;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    private static final int MSG_RECONNECT = 101;
    private static final int MSG_REFRESH_PROGRESS = 102;
    private static final int MSG_UPDATE_NET_STATUS = 100;
    private static final int OPT_CATEGORY_CODEC = 2;
    private static final int OPT_CATEGORY_FORMAT = 1;
    private static final int OPT_CATEGORY_PLAYER = 4;
    private static final int OPT_CATEGORY_SWS = 3;
    private static final int SDL_FCC_I420 = 808596553;
    private static final int SDL_FCC_RV16 = 909203026;
    private static final int SDL_FCC_RV32 = 842225234;
    private static final int SDL_FCC_YV12 = 842094169;
    private static final String TAG = "TXFFPlayer";
    private static final int TXAVINJECT_CONCAT_RESOLVE_SEGMENT = 65536;
    private static final int TXAVINJECT_DID_TCP_CONNECT = 73730;
    /**
     * Process-wide flag read and set under the class lock in initNativeOnce, so native_init runs
     * at most once per process however many players are built.
     */
    private static volatile boolean mIsNativeInitialized = false;
    AudioManager mAudioManager;
    private EventHandler mEventHandler;
    private long mNativeMediaDataSource;
    private long mNativeMediaPlayer;
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
    SurfaceTexture mSurfaceTexture;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mSarNum = 0;
    private int mSarDen = 0;
    /**
     * Set by onNativeInvoke when the native side reports a TCP connect, then sent back each second
     * by the net-status poll.
     */
    private String mServerIp = "";
    /**
     * Last position in ms seen by the progress poll; 0 means no baseline yet.
     */
    private long mPrevProgressTime = 0;
    /**
     * -1 means no seek since the last start or pause; otherwise the last seek target in ms, which
     * resumeInternal checks for 0.
     */
    private long mPrevSeekTime = -1;
    private boolean mMute = false;
    boolean mPauseByAudioLost = false;
    /**
     * Worker handler and its thread, created lazily by initMsgHandler and cleared by stopInternal;
     * while null, stop/pause/resume/seek/surface calls are dropped.
     */
    private Handler mMsgHandler = null;
    private HandlerThread mMsgThread = null;
    /**
     * Surface wrapper built here around mSurfaceTexture; this class owns it and releases the
     * previous one when it is replaced.
     */
    private Surface mTextureSurface = null;

    private native int native_check_hls_read_to_eof(String str);

    private native void native_finalize();

    private native long native_getCurrentPosition();

    private native long native_getDuration();

    private native float native_getPropertyFloat(int i, float f);

    private native long native_getPropertyLong(int i, long j);

    private native void native_init();

    private native boolean native_isPlaying();

    private native void native_message_loop(Object obj);

    private native void native_netStatusNotify(int i, int i2, String str);

    private native void native_pause();

    private native void native_prepareAsync();

    private native void native_release();

    private native void native_seekTo(long j);

    private native void native_setDataSource(String str, String[] strArr, String[] strArr2) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    private native void native_setLogLevel(int i);

    private native void native_setMute(boolean z);

    private native void native_setOption(int i, String str, long j);

    private native void native_setOption(int i, String str, String str2);

    private native void native_setup(Object obj);

    private native void native_start(String str);

    private native void native_stop();

    public native void native_setVideoSurface(Surface surface);

    public TXFFPlayer(Context context, boolean enableAudioHW) {
        super(context, enableAudioHW);
        this.mIsPlaying = false;
        this.mPlayUrl = "";
    }

    @Override // com.tencent.rtmp.player.BasePlayer
    public void setSurface(Surface surface) {
        super.setSurface(surface);
        // Native is only told when the superclass kept a non-null mSurface, but the argument
        // itself is what gets passed.
        if (this.mSurface != null) {
            Log.w(TAG, "vrender setSurface :" + surface);
            native_setVideoSurface(surface);
        }
    }

    @Override // com.tencent.rtmp.player.BasePlayer
    public void setHWDec(boolean enable) {
        super.setHWDec(enable);
        // Category 4 matches OPT_CATEGORY_PLAYER; the option goes to native at once, and
        // startInternal calls this again so it is reapplied on each start.
        native_setOption(4, "mediacodec", this.mEnableHWDec ? 1L : 0L);
    }

    @Override
    public int start(String url, boolean enableAutoPlay) {
        // Only play types 3, 4 and 6 are accepted; any other type returns -1 and leaves the URL
        // and handlers untouched.
        if (this.mPlayType == 3 || this.mPlayType == 4 || this.mPlayType == 6) {
            Log.d(TAG, "start play hls/mp4 stream!");
            this.mPlayUrl = url;
            // Reuses an existing worker, so a second start before stop posts onto the same thread.
            initMsgHandler();
            if (this.mMsgHandler != null) {
                this.mMsgHandler.post(new StartTask(this, url));
            }
            return 0;
        }
        Log.d(TAG, "start play hls/mp4 stream failed with invalid play type" + this.mPlayType);
        return -1;
    }

    @Override
    public void stop() {
        if (this.mMsgHandler != null) {
            this.mMsgHandler.post(new StopTask(this));
        }
    }

    @Override
    public void pause() {
        if (this.mMsgHandler != null) {
            this.mMsgHandler.post(new PauseTask(this));
        }
    }

    @Override
    public void resume() {
        if (this.mMsgHandler != null) {
            this.mMsgHandler.post(new ResumeTask(this));
        }
    }

    @Override
    public void seek(long seekTime) {
        if (this.mMsgHandler != null) {
            this.mMsgHandler.post(new SeekTask(this, seekTime));
        }
    }

    @Override
    public boolean isPlaying() {
        // True if either the native player reports playing or the Java flag is set (prepared event
        // or resume).
        return native_isPlaying() || this.mIsPlaying;
    }

    @Override
    public void setMute(boolean bMute) {
        this.mMute = bMute;
        native_setMute(bMute);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (event == -2301) {
            this.mIsPlaying = false;
        } else if (event == 2003 || event == 2004) {
            long duration = native_getDuration();
            TXRtmpApi.setVodDuration(this.mPlayUrl, (int) duration);
        } else if (event == 2006) {
            abandonAudioFocus();
        }
        super.onPlayEvent(event, param);
    }

    private void requestAudioFocus() {
        if (this.mAudioManager == null) {
            this.mAudioManager = (AudioManager) this.mAppContext.getSystemService("audio");
        }
        if (this.mOnAudioFocusListener == null) {
            this.mOnAudioFocusListener = new AudioFocusChangeListener(this);
        }
        // Uses STREAM_MUSIC (3) with AUDIOFOCUS_GAIN (1).
        this.mAudioManager.requestAudioFocus(this.mOnAudioFocusListener, 3, 1);
    }

    final void abandonAudioFocus() {
        AudioManager audioManager = this.mAudioManager;
        if (audioManager != null && this.mOnAudioFocusListener != null) {
            audioManager.abandonAudioFocus(this.mOnAudioFocusListener);
            // The listener is dropped so the next requestAudioFocus builds a fresh one; the
            // AudioManager itself is kept.
            this.mOnAudioFocusListener = null;
        }
    }

    /**
     * Order matters: reapply the HW-decode option, clear per-play state, set up and start native,
     * take audio focus, start the polls, report the start, then attach a surface. Failures in
     * native setup are only printed, so the later steps still run.
     */
    final void startInternal(String url) {
        TXLog.w(TAG, "vrender: ffplay start at " + Thread.currentThread().getId());
        setHWDec(this.mEnableHWDec);
        this.mPauseByAudioLost = false;
        this.mPlayUrl = url;
        this.mPrevSeekTime = -1;
        try {
            initNativeSetting(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        requestAudioFocus();
        try {
            if (this.mMsgHandler != null) {
                // Starts the net-status poll after one second and the progress poll at once;
                // MsgWorkerHandler reschedules both itself.
                this.mMsgHandler.sendEmptyMessageDelayed(100, 1000L);
                this.mMsgHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        TXRtmpApi.startPlay(url, this.mPlayType, false);
        // A SurfaceTexture wins over mSurface, and a new Surface wrapper is made on every start.
        // The previous wrapper is released once the new one is set.
        if (this.mSurfaceTexture != null) {
            Surface prevSurface = this.mTextureSurface;
            this.mTextureSurface = new Surface(this.mSurfaceTexture);
            native_setVideoSurface(this.mTextureSurface);
            if (prevSurface != null) {
                prevSurface.release();
            }
        } else if (this.mSurface != null) {
            native_setVideoSurface(this.mSurface);
        }
    }

    /**
     * After base stop and native teardown, the worker thread is quit, so further control calls are
     * dropped until start builds a new one.
     */
    final void stopInternal() {
        super.stop();
        reset();
        TXLog.w(TAG, "ffplay stop at " + Thread.currentThread().getId());
        if (this.mMsgThread != null) {
            this.mMsgThread.quit();
            this.mMsgThread = null;
            this.mMsgHandler = null;
        }
        // Clearing the texture means the next start falls back to mSurface unless
        // onSurfaceTextureReady supplies a new texture.
        this.mSurfaceTexture = null;
    }

    final void pauseInternal() {
        TXLog.w(TAG, "ffplay pause at " + Thread.currentThread().getId());
        native_pause();
        this.mIsPlaying = false;
        this.mPrevSeekTime = -1;
    }

    final void resumeInternal() {
        TXLog.w(TAG, "ffplay resume at " + Thread.currentThread().getId());
        // mPrevSeekTime is 0 only after a seek to 0 that did not restart, e.g. pause, then
        // seek(0), then resume; in that case the whole stream is restarted through start, which
        // posts a new start task.
        if (this.mPrevSeekTime == 0) {
            reset();
            start(this.mPlayUrl, false);
            return;
        }
        // In the normal case native playback resumes with the same URL.
        native_start(this.mPlayUrl);
        this.mIsPlaying = true;
    }

    /**
     * seekTime is in seconds. Trace with a 60000 ms duration: seek(10) goes to 10000 ms; seek(60)
     * gives 60500 ≥ 60000, so the end event fires if playing and the target is clamped to 59000.
     * seek(0) while playing and with a URL does a full restart instead.
     */
    final void seekInternal(long seekTime) {
        TXLog.w(TAG, "ffplay seek at " + Thread.currentThread().getId());
        if (0 == seekTime && this.mPlayUrl != null && native_isPlaying()) {
            reset();
            start(this.mPlayUrl, false);
            return;
        }
        long seekTimeMS = seekTime * 1000;
        // The end event is sent but the seek below still happens.
        if (500 + seekTimeMS >= native_getDuration() && native_isPlaying()) {
            Bundle param = new Bundle();
            param.putString("EVT_DESCRIPTION", "视频播放结束");
            onPlayEvent(2006, param);
        }
        // The clamp only applies when the duration is at least 1000 ms, so the target never goes
        // below 0.
        if (native_getDuration() >= 1000 && 500 + seekTimeMS >= native_getDuration()) {
            seekTimeMS = native_getDuration() - 1000;
        }
        this.mPrevSeekTime = seekTimeMS;
        native_seekTo(seekTimeMS);
    }

    private void initNativeOnce() {
        synchronized (TXFFPlayer.class) {
            if (!mIsNativeInitialized) {
                native_init();
                mIsNativeInitialized = true;
            }
        }
    }

    /**
     * Native events are delivered on the main looper, while control work runs on the separate
     * worker thread.
     */
    private void initMsgHandler() {
        if (this.mEventHandler == null) {
            this.mEventHandler = new EventHandler(this, Looper.getMainLooper());
        }
        if (this.mMsgHandler == null) {
            this.mMsgThread = new HandlerThread("TXFFPlayerMsgThread");
            this.mMsgThread.start();
            this.mMsgHandler = new MsgWorkerHandler(this.mMsgThread.getLooper(), this);
        }
    }

    /**
     * native_setup receives a WeakReference, which every static callback unwraps, so native code
     * does not keep the player alive. Option categories follow the constants: 4 player, 2 codec, 1
     * format.
     */
    private void initNativeSetting(final String url) {
        initNativeOnce();
        native_setup(new WeakReference(this));
        native_setLogLevel(3);
        native_setOption(4, "mediacodec", this.mEnableHWDec ? 1L : 0L);
        native_setOption(4, "opensles", 0L);
        native_setOption(4, "overlay-format", 808596553L);
        native_setOption(4, "framedrop", 1L);
        native_setOption(4, "start-on-prepared", 1L);
        native_setOption(2, "skip_loop_filter", 0L);
        native_setOption(2, "skip_frame", 0L);
        native_setOption(1, "timeout", 30000000L);
        native_setOption(1, "reconnect", 1L);
        native_setOption(1, "analyzeduration", 90000000L);
        try {
            // If the data source is rejected, an error event (-2301) is sent and prepare/start are
            // skipped.
            native_setDataSource(url, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Bundle errParam = new Bundle();
            errParam.putString("EVT_DESCRIPTION", "视频播放发生错误");
            onPlayEvent(-2301, errParam);
            return;
        }
        native_prepareAsync();
        native_start(url);
        // Reapplies the stored mute flag after start so an earlier setMute still holds.
        native_setMute(this.mMute);
    }

    /**
     * Detaches the video surface before stopping and releasing native, then clears mIsPlaying and
     * audio focus; used by stop, seek-to-0 and resume-from-0.
     */
    private void reset() {
        Log.w(TAG, "vrender reset set_android_surface");
        native_setVideoSurface(null);
        native_stop();
        native_release();
        this.mIsPlaying = false;
        abandonAudioFocus();
    }

    /**
     * Reports only when the size actually changes, whereas setVideoSar below always reports.
     */
    void setVideoSize(int width, int height) {
        if (this.mVideoWidth != width || this.mVideoHeight != height) {
            this.mVideoWidth = width;
            this.mVideoHeight = height;
            notifySizeChange();
        }
    }

    void setVideoSar(int sarNum, int sarDen) {
        this.mSarNum = sarNum;
        this.mSarDen = sarDen;
        notifySizeChange();
    }

    /**
     * Scales only the width by the sample aspect ratio, with integer division: 720x576 at SAR
     * 16/15 becomes 768x576. A zero or negative numerator or denominator leaves the decoded width
     * as is.
     */
    private void notifySizeChange() {
        int videoWidth = this.mVideoWidth;
        int videoHeight = this.mVideoHeight;
        if (this.mSarNum > 0 && this.mSarDen > 0) {
            videoWidth = (videoWidth * this.mSarNum) / this.mSarDen;
        }
        VideoSizeReporter.report(this.mPlayUrl, videoWidth, videoHeight);
        if (this.mVideoRender != null) {
            this.mVideoRender.onSizeChanged(videoWidth, videoHeight);
        }
    }

    @Override // com.tencent.rtmp.player.BasePlayer
    public void onSurfaceTextureReady(SurfaceTexture surfaceTexture, int width, int height) {
        this.mSurfaceTexture = surfaceTexture;
        if (this.mMsgHandler != null) {
            this.mMsgHandler.post(new SurfaceReadyTask(this));
        }
    }

    /**
     * Runs on whatever thread native code calls from. Both FFP_MSG_PREPARED and MEDIA_INFO equal
     * 200, and with arg1 2 (MEDIA_INFO_STARTED_AS_NEXT) native_start is called right here; every
     * message is then also queued to the main-looper EventHandler.
     */
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        TXFFPlayer inst;
        if (weakThiz != null && (inst = (TXFFPlayer) ((WeakReference) weakThiz).get()) != null) {
            if (what == 200 && arg1 == 2) {
                inst.native_start(inst.mPlayUrl);
            }
            if (inst.mEventHandler != null) {
                Message m = inst.mEventHandler.obtainMessage(what, arg1, arg2, obj);
                inst.mEventHandler.sendMessage(m);
            }
        }
    }

    @TargetApi(16)
    private static String onMediaCodecSelect(TXFFPlayer ffPlayer, String mimeType, int profile, int level) {
        if (Build.VERSION.SDK_INT < 16) {
            return null;
        }
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        Log.i(TAG, String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d", mimeType, Integer.valueOf(profile), Integer.valueOf(level)));
        ArrayList<CodecCandidate> allCandidates = new ArrayList<>();
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            Log.d(TAG, String.format(Locale.US, "  found codec: %s", codecInfo.getName()));
            if (!codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                if (types != null) {
                    for (String type : types) {
                        if (!TextUtils.isEmpty(type)) {
                            Log.d(TAG, String.format(Locale.US, "    mime: %s", type));
                            if (type.equalsIgnoreCase(mimeType)) {
                                CodecCandidate candidate = CodecCandidate.create(codecInfo, mimeType);
                                if (candidate != null) {
                                    allCandidates.add(candidate);
                                    Log.i(TAG, String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(), Integer.valueOf(candidate.rank)));
                                    candidate.setMime(mimeType);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (allCandidates.isEmpty()) {
            return null;
        }
        CodecCandidate bestCandidate = allCandidates.get(0);
        Iterator<CodecCandidate> it = allCandidates.iterator();
        while (it.hasNext()) {
            CodecCandidate candidate2 = it.next();
            if (candidate2.rank > bestCandidate.rank) {
                bestCandidate = candidate2;
            }
        }
        if (bestCandidate.rank < 600) {
            Log.w(TAG, String.format(Locale.US, "unaccetable codec: %s", bestCandidate.codecInfo.getName()));
            return null;
        }
        Log.i(TAG, String.format(Locale.US, "selected codec: %s rank=%d", bestCandidate.codecInfo.getName(), Integer.valueOf(bestCandidate.rank)));
        return bestCandidate.codecInfo.getName();
    }

    /**
     * Returns null unless the argument is a WeakReference whose player is still reachable.
     */
    private static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference)) {
            return null;
        }
        TXFFPlayer player = (TXFFPlayer) ((WeakReference) weakThiz).get();
        if (player == null) {
            return null;
        }
        return onMediaCodecSelect(player, mimeType, profile, level);
    }

    /**
     * Returns true only for the two handled codes; a TCP connect stores the reported IP,
     * defaulting to an empty string.
     */
    private static boolean onNativeInvoke(Object weakThiz, int what, Bundle args) {
        Log.w(TAG, "onNativeInvoke " + what);
        if (weakThiz == null || !(weakThiz instanceof WeakReference)) {
            return false;
        }
        TXFFPlayer player = (TXFFPlayer) ((WeakReference) weakThiz).get();
        if (player == null) {
            return false;
        }
        switch (what) {
            case 65536:
                args.getInt("segment_index", -1);
                return true;
            case TXAVINJECT_DID_TCP_CONNECT /* 73730 */:
                player.mServerIp = args.getString("ip", "");
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps native error codes to the text used in the error event; any unlisted code except 200
     * maps to the unknown-error text.
     */
    private String getErrorMsg(int errorCode) {
        if (errorCode == -10000) {
            return "内部未知错误";
        }
        if (errorCode == -1010) {
            return "不支持";
        }
        if (errorCode == -1007) {
            return "未知错误";
        }
        if (errorCode == -1004) {
            return "IO错误";
        }
        if (errorCode == -110) {
            return "超时";
        }
        if (errorCode == 100) {
            return "服务器连接错误";
        }
        if (errorCode != 200) {
            return "未知错误";
        }
        return "非法";
    }

    /**
     * Holds the player weakly so queued messages do not keep it alive; handles the net-status poll
     * (100), reconnect (101) and progress poll (102).
     */
    static final class MsgWorkerHandler extends Handler {
        private WeakReference<TXFFPlayer> playerRef = null;

        MsgWorkerHandler(Looper looper, TXFFPlayer player) {
            super(looper);
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public final void handleMessage(Message msg) {
            TXFFPlayer player;
            if (this.playerRef != null && (player = this.playerRef.get()) != null) {
                switch (msg.what) {
                    case 100:
                        player.native_netStatusNotify(player.mVideoWidth, player.mVideoHeight, player.mServerIp);
                        // Removing before resending keeps at most one pending poll, even if the
                        // loop was kicked off twice.
                        removeMessages(100);
                        sendEmptyMessageDelayed(100, 1000);
                        return;
                    case 101:
                        Log.w(TXFFPlayer.TAG, "real start reconnect: " + player.mConnectRetryCount + " left: " + player.mConnectRetryLeftCount);
                        // A reconnect is done by seeking native to its own current position.
                        player.native_seekTo(player.native_getCurrentPosition());
                        return;
                    case 102:
                        if (player.mIsPlaying) {
                            long position = player.native_getCurrentPosition();
                            if (player.mPrevProgressTime == 0) {
                                player.mPrevProgressTime = position;
                            }
                            // Progress is reported only when the position moved less than 5000 ms
                            // since the last tick: 12000 to 12500 reports 12 s, while a jump to
                            // 20000 is skipped but becomes the new baseline, so the next tick
                            // reports again.
                            if (Math.abs(position - player.mPrevProgressTime) < 5000) {
                                Bundle playParam = new Bundle();
                                playParam.putInt("EVT_PLAY_PROGRESS", ((int) position) / 1000);
                                playParam.putInt("EVT_PLAY_DURATION", ((int) player.native_getDuration()) / 1000);
                                player.onPlayEvent(2005, playParam);
                            }
                            player.mPrevProgressTime = position;
                        }
                        // The poll keeps rescheduling even while not playing.
                        removeMessages(102);
                        sendEmptyMessageDelayed(102, 500);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private static final class EventHandler extends Handler {
        private final WeakReference<TXFFPlayer> playerRef;

        public EventHandler(TXFFPlayer myJNIPlayer, Looper looper) {
            super(looper);
            this.playerRef = new WeakReference<>(myJNIPlayer);
        }

        @Override
        public final void handleMessage(Message msg) {
            TXFFPlayer player = this.playerRef.get();
            // Drops events once the player is collected or its native handle field is 0.
            if (player == null || player.mNativeMediaPlayer == 0) {
                Log.w(TXFFPlayer.TAG, "TXFFPlayer went away with unhandled events");
                return;
            }
            int i = msg.what;
            if (i == 100) {
                Log.e(TXFFPlayer.TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
                Bundle statusParam = new Bundle();
                statusParam.putString("EVT_DESCRIPTION", "视频播放发生错误(" + player.getErrorMsg(msg.arg1) + ")");
                player.onPlayEvent(-2301, statusParam);
            } else if (i == 200) {
                player.mIsPlaying = true;
                Bundle statusParam2 = new Bundle();
                statusParam2.putString("EVT_DESCRIPTION", "视频播放开始");
                player.onPlayEvent(2004, statusParam2);
            } else if (i == 300) {
                // On completion, the end event is sent only if the position is within 1000 ms of
                // the duration, or for type 3 if native says HLS reached EOF. Otherwise each early
                // completion uses one retry: with a retry count of 3, three completions schedule
                // reconnects after mConnectRetryInterval seconds, and the fourth sends the error
                // event.
                long position = player.native_getCurrentPosition();
                if (position + 1000 > player.native_getDuration()) {
                    Bundle statusParam3 = new Bundle();
                    statusParam3.putString("EVT_DESCRIPTION", "视频播放结束");
                    player.onPlayEvent(2006, statusParam3);
                } else if (3 == player.mPlayType && player.native_check_hls_read_to_eof(player.mPlayUrl) == 1) {
                    Bundle statusParam4 = new Bundle();
                    statusParam4.putString("EVT_DESCRIPTION", "视频播放结束");
                    player.onPlayEvent(2006, statusParam4);
                } else if (player.mConnectRetryLeftCount > 0) {
                    player.mConnectRetryLeftCount--;
                    Log.w(TXFFPlayer.TAG, "try to start reconnect: " + player.mConnectRetryLeftCount + " limit: " + player.mConnectRetryCount + " after " + player.mConnectRetryInterval + "s");
                    try {
                        if (player.mMsgHandler != null) {
                            player.mMsgHandler.sendEmptyMessageDelayed(TXFFPlayer.MSG_RECONNECT, player.mConnectRetryInterval * 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Bundle statusParam5 = new Bundle();
                    statusParam5.putString("EVT_DESCRIPTION", "网络重连失败，视频播放结束");
                    player.onPlayEvent(-2301, statusParam5);
                }
            } else if (i == 800) {
                // Any received data restores the full retry budget, so only consecutive failures
                // use it up.
                if (player.mConnectRetryLeftCount != player.mConnectRetryCount) {
                    player.mConnectRetryLeftCount = player.mConnectRetryCount;
                    Log.w(TXFFPlayer.TAG, "reset reconnect count : " + player.mConnectRetryLeftCount);
                }
            } else if (i == 400) {
                player.setVideoSize(msg.arg1, msg.arg2);
            } else if (i == 401) {
                player.setVideoSar(msg.arg1, msg.arg2);
            } else if (i == 402) {
                Bundle statusParam6 = new Bundle();
                statusParam6.putString("EVT_DESCRIPTION", "网络接收到首个视频数据包(IDR)");
                player.onPlayEvent(2003, statusParam6);
                Log.d(TXFFPlayer.TAG, "FFP_MSG_VIDEO_RENDERING_START:");
            } else if (i == 501) {
                Bundle statusParam7 = new Bundle();
                statusParam7.putString("EVT_DESCRIPTION", "视频播放开始");
                player.onPlayEvent(2004, statusParam7);
                Log.d(TXFFPlayer.TAG, "FFP_MSG_BUFFERING_END:");
            } else if (i == 502) {
                // buffering progress updates are ignored
            } else if (i == 500) {
                // Buffering start is reported only while playing.
                if (player.isPlaying()) {
                    Bundle statusParam8 = new Bundle();
                    statusParam8.putString("EVT_DESCRIPTION", "频缓冲中...");
                    player.onPlayEvent(2007, statusParam8);
                }
                Log.d(TXFFPlayer.TAG, "FFP_MSG_BUFFERING_START:");
            } else {
                Log.e(TXFFPlayer.TAG, "unhandle FFP_XX_MSG: " + msg.what);
            }
        }
    }
}
