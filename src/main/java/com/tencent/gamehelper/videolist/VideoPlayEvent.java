/*
 * Carries a position and two flags, isStartPlay and autoPlay, as a mutable event object.
 */
package com.tencent.gamehelper.videolist;

/**
 * 需要被播放器播放的事件
 */
public class VideoPlayEvent
{
    public int position;
    public boolean isStartPlay = false;
    public boolean autoPlay;

    /**
     * Both flags stay false here, isStartPlay by its initializer and autoPlay by Java's default.
     */
    public VideoPlayEvent(int position)
    {
        this.position = position;
    }

    public VideoPlayEvent(int position, boolean isStartPlay, boolean autoPlay)
    {
        this.position = position;
        this.isStartPlay = isStartPlay;
        this.autoPlay = autoPlay;
    }
}
