/*
 * Drives a TXLivePlayer behind the VideoManager API and resolves play URLs from ConfigVideo
 * through ConfigParser. The constructor builds the player and registers a listener. That
 * listener's events fill the progress, duration and size fields that the getters read. It also
 * posts notices and completion to mListener and mVideoActionCallback through the shared handler.
 * The control methods set mMediaState themselves, so that state follows the calls made here and
 * not player events. After release() drops the player, pause, resume and stop only set the state.
 */
package com.tencent.gamehelper.video.vicontroller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.video.ConfigParser;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯云视频管理器
 */
@Deprecated
public class TXLivePlayerManager extends VideoManager {

    private TXLivePlayer mTXLivePlayer;
    private TXCloudVideoView mTXCloudVideoView;
    /**
     * Changed only by this class's control methods, never by player events, and start() leaves it
     * unchanged; isPausing compares it with PAUSE.
     */
    private MediaState mMediaState = MediaState.NONE;
    private Handler mHandler = GameTools.getInstance().getHandler();
    private Context mContext;
    private ConfigVideo mConfigVideo;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * Progress and duration are stored exactly as the play event bundle reports them, and the
     * getters multiply by 1000, so a stored progress of 75 reads back as 75000.
     */
    private int mProgress = 0;
    private int mDuration = 0;

    public TXLivePlayerManager(Context context, ConfigVideo configVideo) {
        this.mContext = context;
        this.mConfigVideo = configVideo;
        initVideoPlayer();
    }

    @Override
    public TXCloudVideoView create() {
        // The view is built lazily and bound to the player on the first call; later calls return
        // the same view.
        if (mTXCloudVideoView == null) {
            mTXCloudVideoView = new TXCloudVideoView(mContext);
            mTXLivePlayer.setPlayerView(mTXCloudVideoView);
        }
        return mTXCloudVideoView;
    }

    @Override
    public MediaState getMediaState() {
        return mMediaState;
    }

    @Override
    public List<Object> getVideoQuality(String defaultDefinition) {
        return new ArrayList<>();
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public int getBufferPercent() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return mProgress * 1000;
    }

    @Override
    public long getTotalVideoTime() {
        return mDuration * 1000;
    }

    @Override
    public MutableLiveData<MediaState> getMediaPlayStateLiveData() {
        return null;
    }

    @Override
    public void setOutputMute(boolean mute) {
    }

    @Override
    public boolean isOutputMute() {
        return false;
    }

    @Override
    public void switchDefinition(String definition) {
    }

    @Override
    public void switchRoute(String definition) {
        // Resolves the URL for the given route through ConfigParser; an empty result leaves
        // current playback untouched.
        String url = ConfigParser.getTVKVideoUrl(definition, mConfigVideo);
        if (!TextUtils.isEmpty(url)) {
            // Playback that is running or paused is stopped before the new URL starts, using the
            // same stopPlay(false) as stop(), unlike release(), which passes true.
            if (isPlaying() || isPausing()) {
                mTXLivePlayer.stopPlay(false);
            }
            play(url);
        }
        // The state becomes START whether or not a URL was found.
        mMediaState = MediaState.START;
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long position) {
        // The action callback hears onNetVideoInfo before playback is requested.
        mVideoActionCallback.onNetVideoInfo();
        play();
        // Positions arrive in milliseconds and the seek takes whole seconds, so 90500 becomes a
        // seek to 90; zero or a negative value plays from the start with no seek.
        if (position > 0) {
            mTXLivePlayer.seek((int) (position / 1000));
        }
    }

    private void play() {
        play(ConfigParser.getTVKVideoUrl(mConfigVideo));
    }

    private void play(String url) {
        // A nonzero return from startPlay is shown on screen as a load-error notice carrying that
        // code.
        int ret = mTXLivePlayer.startPlay(url, 4);
        if (ret != 0) {
            notifyShowNotice(true, "视频加载出错：" + ret);
        }
    }

    @Override
    public void restart(ConfigVideo configVideo) {
        // The new config replaces the old one before play() resolves its default URL, so the
        // restart plays the new config's address.
        mConfigVideo = configVideo;
        play();
        mMediaState = MediaState.RESTART;
    }

    @Override
    public void pause() {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.pause();
        }
        mMediaState = MediaState.PAUSE;
    }

    @Override
    public void resume() {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.resume();
        }
        mMediaState = MediaState.RESUME;
    }

    @Override
    public void stop() {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.stopPlay(false);
        }
        mMediaState = MediaState.STOP;
    }

    @Override
    public void release() {
        if (mTXLivePlayer != null) {
            // Nulling the player after stopPlay(true) turns the null-guarded methods into
            // state-only updates from here on.
            mTXLivePlayer.stopPlay(true);
            mTXLivePlayer = null;
        }
        mMediaState = MediaState.RELEASE;
    }

    @Override
    public void seekTo(long position) {
        if (mTXLivePlayer != null) {
            // The position is in milliseconds; the player seeks in seconds.
            mTXLivePlayer.seek((int) (position / 1000));
            mMediaState = MediaState.START;
        }
    }

    @Override
    public boolean isPlaying() {
        // Asks the player itself, unlike isPausing, which relies on mMediaState.
        return (mTXLivePlayer != null) && mTXLivePlayer.isPlaying();
    }

    @Override
    public boolean isPausing() {
        return mMediaState == MediaState.PAUSE;
    }

    @Override
    public void setOnVideoListener(OnVideoListener listener) {
        mListener = listener;
    }

    @Override
    public void setVideoActionCallback(VideoActionCallback videoActionCallback) {
        mVideoActionCallback = videoActionCallback;
    }

    @Override
    public void setLoopback(boolean loop) {

    }

    @Override
    public void setParams() {

    }

    @Override
    public void updatePlayerView() {

    }

    @Override
    public void reset() {

    }

    /**
     * Posts to the shared handler so listener calls run on that handler's thread. A false flag
     * hides the notice, and true with an empty message shows loading. Otherwise the text is shown.
     * Nothing is posted when the handler is null.
     */
    private void notifyShowNotice(boolean showNotice, final String msg) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!showNotice) {
                        mListener.hideNoticeInScreen();
                    } else if (TextUtils.isEmpty(msg)) {
                        mListener.showLoadingInScreen();
                    } else {
                        mListener.showNoticeInScreen(msg);
                    }
                }
            });
        }
    }

    /**
     * Completion reaches the action callback first and then the video listener, both inside one
     * posted runnable.
     */
    private void notifyComplete() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mVideoActionCallback.onCompletion();
                    mListener.onComplete();
                }
            });
        }
    }

    /**
     * Called only from the constructor, so mTXLivePlayer exists before create() binds a view to
     * it.
     */
    private void initVideoPlayer() {
        mTXLivePlayer = new TXLivePlayer(mContext);
        mTXLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // Event codes are matched one by one, and any code not listed falls through with
                // no effect.
                if (event == -2301) {
                    notifyShowNotice(true, "视频播放错误：网络未连接");
                } else if (event == 2104 || event == 2105) {
                    // 不处理
                } else if (event == 2004) {
                    notifyShowNotice(false, null);
                } else if (event == 2007) {
                    notifyShowNotice(true, "视频加载中...");
                } else if (event == 2006) {
                    notifyComplete();
                } else if (event == 2005) {
                    // Progress and duration come only from this event's bundle; a null bundle
                    // keeps the previous values.
                    if (param != null) {
                        mProgress = param.getInt("EVT_PLAY_PROGRESS");
                        mDuration = param.getInt("EVT_PLAY_DURATION");
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle param) {
                // Each network status bundle refreshes the width and height that
                // VideoProxy.getScreenOrientation compares.
                if (param != null) {
                    mVideoWidth = param.getInt("VIDEO_WIDTH");
                    mVideoHeight = param.getInt("VIDEO_HEIGHT");
                }
            }
        });
    }
}
