package com.tencent.wegame.videoplayer.common.listener;

/**
 * Clicks on the play-error view: the back arrow and the retry link.
 */
public interface VideoPlayerErrorListener {

    void onBackClick();

    void onRetry();
}
