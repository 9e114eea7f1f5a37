package com.tencent.wegame.videoplayer.common.listener;

/**
 * Clicks on the play-complete view: back and replay.
 */
public interface VideoCompleteListener {

    void onBack();

    void onRetry();
}
