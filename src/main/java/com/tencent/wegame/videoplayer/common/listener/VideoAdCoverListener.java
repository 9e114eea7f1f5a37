package com.tencent.wegame.videoplayer.common.listener;

/**
 * Clicks on the ad cover: back and retry.
 */
public interface VideoAdCoverListener {

    void onBackClick();

    void onRetryClick();
}
