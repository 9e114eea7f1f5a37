package com.tencent.gamehelper.videolist;

/**
 * 播放完成事件
 */
public class VideoCompleteEvent
{
}
