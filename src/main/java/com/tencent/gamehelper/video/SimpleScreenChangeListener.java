/*
 * Empty OnScreenChangeListener for the six screen and playback callbacks, so subclasses override
 * only the ones they handle.
 */
package com.tencent.gamehelper.video;

public class SimpleScreenChangeListener implements OnScreenChangeListener {
    @Override
    public void onEnterFullScreen() {

    }

    @Override
    public void onExitFullScreen() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoRestart() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoPrepared() {

    }
}
