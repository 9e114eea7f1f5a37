/*
 * Declares the callbacks a video view raises: showing or hiding on-screen notices and loading,
 * sending danmaku, and the preparation and completion of playback. EMPTY supplies a shared
 * instance whose every method does nothing.
 */
package com.tencent.gamehelper.video.vicontroller;

/**
 * 类注释：
 *      视频相关监听器
 */
public interface VideoViewListener {
    /**
     * It holds no state, so one instance can be shared wherever a listener must be non-null.
     */
    VideoViewListener EMPTY = new VideoViewListener() {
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

        @Override
        public void sendDanmaku(String content) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onPrepared() {

        }
    };

    // 提示视图
    void showNoticeInScreen(int type, String message);

    void showNoticeInScreen(String message);

    // 显示loading
    void showLoadingInScreen();

    // 隐藏提示
    void hideNoticeInScreen();

    // 发送弹幕
    void sendDanmaku(String content);

    // 播放完成
    void onComplete();

    // 准备完成
    void onPrepared();
}
