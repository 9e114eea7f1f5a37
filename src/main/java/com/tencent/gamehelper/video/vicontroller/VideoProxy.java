/*
 * Wraps a VideoManager chosen from the config's source and forwards most calls to it. After start,
 * pause, resume, restart, stop and release it also notifies OnPlayListener. It holds
 * ConfigVideo.f_seekTo, the pending start position in milliseconds, which start() clears once used
 * so a saved position is replayed only once. The listener and callback setters keep a copy here as
 * well as on the manager, because sendDanmaku and onNetWorkAlert call them directly.
 */
package com.tencent.gamehelper.video.vicontroller;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.tlog.a;

import java.util.List;

public class VideoProxy {

    private static final String TAG = "VideoProxy";

    private VideoManager mVideoManager;
    private Context context;
    private ConfigVideo mConfigVideo;
    private OnVideoListener mListener = OnVideoListener.instance;
    private OnPlayListener mOnPlayListener = OnPlayListener.instance;
    private VideoActionCallback mVideoActionCallback = VideoActionCallback.instance;

    public VideoProxy(Context context, ConfigVideo configVideo) {
        this.context = context;
        mConfigVideo = configVideo;
        switchSource(configVideo.f_source);
    }

    /**
     * Only sources 0 and 1 create a manager; any other value leaves mVideoManager null, and every
     * delegating method depends on it.
     */
    private void switchSource(int source) {
        if (source == 0 || source == 1) {
            mVideoManager = new TVKManager(context, mConfigVideo);
        }
    }

    public View create() {
        return mVideoManager.create();
    }

    public VideoManager.MediaState getMediaState() {
        return mVideoManager.getMediaState();
    }

    public List<Object> getVideoQuality(String defaultDefinition) {
        return mVideoManager.getVideoQuality(defaultDefinition);
    }

    public int getVideoWidth() {
        return mVideoManager.getVideoWidth();
    }

    public int getVideoHeight() {
        return mVideoManager.getVideoHeight();
    }

    public int getBufferPercent() {
        return mVideoManager.getBufferPercent();
    }

    public long getCurrentPosition() {
        return mVideoManager.getCurrentPosition();
    }

    public ConfigVideo getConfigVideo() {
        return mConfigVideo;
    }

    public long getTotalVideoTime() {
        return mVideoManager.getTotalVideoTime();
    }

    public MutableLiveData<VideoManager.MediaState> getMediaPlayStateLiveData() {
        return mVideoManager.getMediaPlayStateLiveData();
    }

    public void setOutputMute(boolean isMute) {
        mVideoManager.setOutputMute(isMute);
    }

    public boolean isOutputMute() {
        return mVideoManager.isOutputMute();
    }

    public void switchDefinition(String videoDefinition) {
        mVideoManager.switchDefinition(videoDefinition);
    }

    public void switchRoute(String videoRoute) {
        mVideoManager.switchRoute(videoRoute);
    }

    public void start() {
        // With a saved position such as f_seekTo 30000, playback goes through start(30000);
        // otherwise it starts from zero. The field is cleared either way, so a later start()
        // begins at the start.
        long seekto = mConfigVideo.f_seekTo;
        if (seekto > 0) {
            start(seekto);
        } else {
            mVideoManager.start();
            mOnPlayListener.onStart();
        }
        mConfigVideo.f_seekTo = 0;
    }


    public void start(long startPositionMilliSec) {
        a.a(TAG, "start mConfigVideo.f_seekTo = " + mConfigVideo.f_seekTo
                + " startPositionMilliSec = " + startPositionMilliSec);
        // A pending config position wins only when the caller passes 0, and it is cleared after
        // use. For example, f_seekTo 30000 with start(0) starts at 30000, while start(5000) starts
        // at 5000 and leaves f_seekTo set.
        if (mConfigVideo.f_seekTo > 0 && startPositionMilliSec == 0) {
            mVideoManager.start(mConfigVideo.f_seekTo);
            mConfigVideo.f_seekTo = 0;
        } else {
            mVideoManager.start(startPositionMilliSec);
        }
        mOnPlayListener.onStart();
    }

    /**
     * 按配置项中的时间继续播放
     */
    public void startContinuePlay() {
        long currentPosition = getCurrentPosition();
        a.a(TAG, "startContinuePlay currentPosition = " + currentPosition
                + " mConfigVideo.f_seekTo = " + mConfigVideo.f_seekTo);

        // Resumes only when the player already sits at f_seekTo or f_seekTo is negative; otherwise
        // it starts again from f_seekTo. With f_seekTo 0 and a position of 12000, for example,
        // playback restarts from 0. f_seekTo is not cleared here.
        if (currentPosition != mConfigVideo.f_seekTo && mConfigVideo.f_seekTo >= 0) {
            mVideoManager.start(mConfigVideo.f_seekTo);
            mOnPlayListener.onStart();
        } else {
            mVideoManager.resume();
            mOnPlayListener.onResume();
        }
    }

    public void restart(ConfigVideo configVideo) {
        // The config is replaced here too, so later start calls read the new f_seekTo.
        mConfigVideo = configVideo;
        mVideoManager.restart(configVideo);
        mOnPlayListener.onRestart();
    }

    public void pause() {
        mVideoManager.pause();
        mOnPlayListener.onPause();
    }

    public void resume() {
        mVideoManager.resume();
        mOnPlayListener.onResume();
    }

    public void stop() {
        mVideoManager.stop();
        mOnPlayListener.onStop();
    }

    public void release() {
        mVideoManager.release();
        mOnPlayListener.onRelease();
    }

    public void reset() {
        mVideoManager.reset();
    }

    public void seekTo(long position) {
        mVideoManager.seekTo(position);
    }

    /**
     * Goes to the listener stored here, not through the manager.
     */
    public void sendDanmaku(String danmaku) {
        mListener.sendDanmaku(danmaku);
    }

    public boolean isPlaying() {
        return mVideoManager.isPlaying();
    }

    public boolean isPausing() {
        return mVideoManager.isPausing();
    }

    public void setOnVideoListener(OnVideoListener listener) {
        mListener = listener;
        mVideoManager.setOnVideoListener(listener);
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    /**
     * 设置是否循环播放
     */
    public void setLoopback(boolean isLoopback) {
        mVideoManager.setLoopback(isLoopback);
    }

    public void setParams() {
        mVideoManager.setParams();
    }

    public void updatePlayerView() {
        mVideoManager.updatePlayerView();
    }

    /**
     * 设置播放回调
     */
    public void setVideoActionCallback(VideoActionCallback videoActionCallback) {
        mVideoActionCallback = videoActionCallback;
        mVideoManager.setVideoActionCallback(videoActionCallback);
    }

    /**
     * 网络状态提醒
     *
     * @param resId
     */
    public void onNetWorkAlert(int resId) {
        // The resource id is passed as the onError code to the callback stored by
        // setVideoActionCallback.
        mVideoActionCallback.onError(resId);
    }


    /**
     * True means portrait or square. An unknown size (either side 0) and a landscape size both
     * give false, so 720x1280 gives true and 1920x1080 gives false.
     */
    public boolean getScreenOrientation() {
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return false;
        }
        if (videoWidth <= videoHeight) {
            return true;
        }
        return false;
    }

}
