package com.tencent.gamehelper.video.vicontroller;

/**
 * Playback events of a VideoProxy. Every method does nothing by default, so a listener overrides
 * only what it needs; {@link #instance} is the listener a VideoProxy starts with.
 */
public abstract class OnPlayListener {

    public static final OnPlayListener instance = new OnPlayListener() {
    };

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRelease() {
    }

    public void onSwitchDefinition(String url) {
    }

    public void onNetVideoInfo() {
    }

    public void onCompletion() {
    }
}
