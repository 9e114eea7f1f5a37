package com.tencent.gamehelper.video;

/**
 * Player events a live screen reacts to: full-screen changes and the video's life cycle.
 */
public interface PlayerStateListener extends OnScreenChangeListener {
    void onEnterFullScreen();

    void onExitFullScreen();

    void onVideoPrepared();

    void onVideoComplete();

    void onVideoRestart();

    void onVideoStop();
}
