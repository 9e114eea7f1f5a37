/*
 * Callback for entering and leaving full screen and for video prepared, restart, stop and
 * complete; instance leaves every method empty, so callers can hold it instead of null.
 */
package com.tencent.gamehelper.video;

public interface OnScreenChangeListener {
    OnScreenChangeListener instance = new OnScreenChangeListener() {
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
        public void onVideoPrepared() {
        }

        @Override
        public void onVideoRestart() {
        }

        @Override
        public void onVideoStop() {
        }
    };

    void onEnterFullScreen();

    void onExitFullScreen();

    void onVideoComplete();

    void onVideoPrepared();

    void onVideoRestart();

    void onVideoStop();
}
