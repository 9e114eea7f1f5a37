/*
 * Callback through which TVKVideoPlayer reports its VideoInfo after an async refresh.
 */
package com.tencent.wegame.videoplayer.common.player;

import com.tencent.wegame.videoplayer.common.model.VideoInfo;

public abstract interface PlayerListener
{
  public abstract void onVideoInfo(VideoInfo paramVideoInfo);
}
