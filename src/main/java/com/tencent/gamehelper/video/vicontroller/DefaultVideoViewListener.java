/*
 * Gives every VideoViewListener callback an empty body, so a subclass overrides only the callbacks
 * it needs.
 */
package com.tencent.gamehelper.video.vicontroller;

/**
 * 类注释：
 *       视频播放默认监听器
 */
public class DefaultVideoViewListener implements VideoViewListener {

    @Override
    public void showNoticeInScreen(int type, String message) {

    }

    @Override
    public void showNoticeInScreen(String message) {

    }

    @Override
    public void showLoadingInScreen() {

    }

    @Override
    public void hideNoticeInScreen() {

    }

    public void toggleView() {

    }

    @Override
    public void sendDanmaku(String content) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onPrepared() {

    }
}
