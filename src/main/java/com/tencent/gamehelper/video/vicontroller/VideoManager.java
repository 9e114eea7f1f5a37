/*
 * Defines the player-engine contract that VideoProxy delegates to, covering view creation, play
 * control, queries and callbacks. Subclasses share mListener and mVideoActionCallback, which start
 * as no-op instances so they can be called before any setter runs. MediaState names the states
 * that getMediaState reports.
 */
package com.tencent.gamehelper.video.vicontroller;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.video.ConfigVideo;

import java.util.List;

/**
 * 内核管理器
 */
public abstract class VideoManager {

    /**
     * Protected so that subclass setters replace these and subclass event code calls them
     * directly; neither starts as null.
     */
    protected OnVideoListener mListener = OnVideoListener.instance;
    protected VideoActionCallback mVideoActionCallback = VideoActionCallback.instance;

    /**
     * Returns the view the engine renders into; TXLivePlayerManager builds it once and reuses it.
     */
    public abstract View create();

    /**
     * 获取播放状态
     */
    public abstract MediaState getMediaState();

    /**
     * 获取视频对应的画质
     */
    public abstract List<Object> getVideoQuality(String defaultDefinition);

    /**
     * 获取视频宽
     */
    public abstract int getVideoWidth();

    /**
     * 获取视频高
     */
    public abstract int getVideoHeight();

    /**
     * 获取视频缓冲百分比
     */
    public abstract int getBufferPercent();

    /**
     * 获取当前播放位置
     */
    public abstract long getCurrentPosition();

    /**
     * 获取视频总时长
     */
    public abstract long getTotalVideoTime();

    /**
     * 获取 MutableLiveData<MediaState> 对象
     */
    public abstract MutableLiveData<MediaState> getMediaPlayStateLiveData();

    /**
     * 设置输出是否静音
     */
    public abstract void setOutputMute(boolean isMute);

    /**
     * 输出是否为静音
     */
    public abstract boolean isOutputMute();

    /**
     * 切换清晰度
     */
    public abstract void switchDefinition(String videoDefinition);

    /**
     * 设置路线
     */
    public abstract void switchRoute(String videoRoute);

    /**
     * 从起点开始播放
     */
    public abstract void start();

    /**
     * 从指定位置开始播放
     */
    public abstract void start(long position);

    /**
     * 重新设置播放链接
     */
    public abstract void restart(ConfigVideo configVideo);

    /**
     * 暂停播放
     */
    public abstract void pause();

    /**
     * 恢复播放
     */
    public abstract void resume();

    /**
     * 停止播放
     */
    public abstract void stop();

    /**
     * 释放资源
     */
    public abstract void release();

    /**
     * 跳转到指定位置
     */
    public abstract void seekTo(long position);

    /**
     * 是否正在播放中
     */
    public abstract boolean isPlaying();

    /**
     * 是否已暂停
     */
    public abstract boolean isPausing();

    /**
     * 设置视频监听
     */
    public abstract void setOnVideoListener(OnVideoListener listener);

    /**
     * 设置是否循环播放
     */
    public abstract void setLoopback(boolean isLoopback);

    public abstract void setParams();

    /**
     * 更新 view
     */
    public abstract void updatePlayerView();

    /**
     * 重置播放器
     */
    public abstract void reset();

    /**
     * 设置视频回调
     */
    public abstract void setVideoActionCallback(VideoActionCallback videoActionCallback);

    /**
     * Which states appear depends on the subclass; TXLivePlayerManager, for example, never reports
     * PREPARED, COMPLETE or SEEK_FINISH.
     */
    public enum MediaState {
        NONE, START, PREPARED, PAUSE, RESUME, RESTART, STOP, COMPLETE, RELEASE, SEEK_FINISH,
    }
}
