/*
 * Empty model type that TVKVideoPlayer passes to PlayerListener.onVideoInfo.
 */
package com.tencent.wegame.videoplayer.common.model;

public class VideoInfo
{
}
