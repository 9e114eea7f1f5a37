/*
 * Implements every VideoEventListener method as a no-op, so subclasses override only the events
 * they need; it behaves like VideoEventListener.EMPTY.
 */
package com.tencent.gamehelper.video.vicontroller;

public class VideoEventAdapter implements VideoEventListener {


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
}
