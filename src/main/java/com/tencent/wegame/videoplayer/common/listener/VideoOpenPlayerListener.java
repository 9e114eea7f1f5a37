package com.tencent.wegame.videoplayer.common.listener;

/**
 * Clicks on the open-player view: back and play.
 */
public interface VideoOpenPlayerListener {

    void onBack();

    void onRetry();
}
