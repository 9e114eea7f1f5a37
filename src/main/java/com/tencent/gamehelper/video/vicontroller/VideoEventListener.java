/*
 * Playback events that TvkVideoManager raises: prepared, messages, errors with a code, buffer
 * start and end, and completion. EMPTY ignores every event and can stand in when no listener is
 * set.
 */
package com.tencent.gamehelper.video.vicontroller;

public interface VideoEventListener {

    VideoEventListener EMPTY = new VideoEventListener() {

        @Override
        public void onPrepared() {

        }

        @Override
        public void onMessage(String message) {

        }

        @Override
        public void onError(int code, String errorMessage) {

        }

        @Override
        public void onBufferStart() {

        }

        @Override
        public void onBufferEnd() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNotice(String notice) {

        }
    };

    void onPrepared();

    void onMessage(String message);

    void onError(int code, String errorMessage);

    void onBufferStart();

    void onBufferEnd();

    void onComplete();

    void onNotice(String notice);
}
