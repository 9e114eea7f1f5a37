/*
 * Callback contract through which a video controller reports playback stages (prepared, rendering
 * started, complete) and asks its host to show loading, show or hide on-screen notices, toggle the
 * view, and send a danmaku message.
 */
package com.tencent.gamehelper.video.vicontroller;

public interface OnVideoListener {
    // No-op listener
    OnVideoListener instance = new OnVideoListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onStartRendering() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void showLoadingInScreen() {

        }

        @Override
        public void showNoticeInScreen(int resid, String message) {

        }

        @Override
        public void showNoticeInScreen(String msg) {

        }

        @Override
        public void hideNoticeInScreen() {

        }

        @Override
        public void toggleView() {

        }

        @Override
        public void sendDanmaku(String msg) {

        }
    };

    void onPrepared();

    void onStartRendering();

    void onComplete();

    void showLoadingInScreen();

    /**
     * Overload taking a resource id alongside a message string.
     */
    void showNoticeInScreen(int resid, String message);

    void showNoticeInScreen(String msg);

    void hideNoticeInScreen();

    void toggleView();

    void sendDanmaku(String msg);
}
