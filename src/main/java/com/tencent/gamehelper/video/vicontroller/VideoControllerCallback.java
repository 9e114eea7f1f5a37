/*
 * Callback pair for play and pause actions from a video controller.
 */
package com.tencent.gamehelper.video.vicontroller;

public interface VideoControllerCallback {
    /**
     * 播放回调
     */
    public void play();

    /**
     * 暂停回调
     */
    public void pause();
}
