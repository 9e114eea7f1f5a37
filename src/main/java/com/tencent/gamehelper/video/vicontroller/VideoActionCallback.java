/*
 * Callback for video events raised by a VideoManager, with a shared no-op instance that serves as
 * the default until a real callback is set.
 */
package com.tencent.gamehelper.video.vicontroller;

/**
 * TVK 视频点播回调
 */
public interface VideoActionCallback {
    /**
     * 视频信息下载回来
     */
    void onNetVideoInfo();

    /**
     * seek 完毕回调
     */
    void OnSeekComplete();


    /**
     * 视频播放错误回调
     *
     * @param what
     */
    void onError(int what);

    /**
     * 播放完毕回调
     */
    void onCompletion();

    /**
     * 切换清晰度回调
     */
    void onSwitchDefinition(String videoDefinition);

    /**
     * No-op default, so managers can call any method without a null check; VideoManager and
     * VideoProxy both start with it.
     */
    VideoActionCallback instance = new VideoActionCallback() {
        @Override
        public void onNetVideoInfo() {
        }

        @Override
        public void OnSeekComplete() {
        }

        @Override
        public void onError(int what) {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onSwitchDefinition(String videoDefinition) {
        }
    };
}
