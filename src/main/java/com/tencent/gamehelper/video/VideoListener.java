/*
 * Receives player lifecycle events: entering and leaving full screen, preparation, completion,
 * restart and stop. EMPTY_LISTENER implements every method as a no-op, so a holder can call any
 * method without a null check.
 */
package com.tencent.gamehelper.video;

public interface VideoListener {

    void onEnterFullScreen();

    void onExitFullScreen();

    void onVideoComplete();

    void onVideoRestart();

    void onVideoStop();

    void onVideoPrepared();

    VideoListener EMPTY_LISTENER = new VideoListener() {
        @Override
        public void onEnterFullScreen() {
        }

        @Override
        public void onExitFullScreen() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoRestart() {

        }

        @Override
        public void onVideoStop() {

        }

        @Override
        public void onVideoPrepared() {

        }
    };
}
