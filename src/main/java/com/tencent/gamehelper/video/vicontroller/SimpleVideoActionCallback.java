/*
 * Implementation of VideoActionCallback in which every method is empty, so subclasses override
 * only the seek, error, completion, definition-switch or info callbacks they need.
 */
package com.tencent.gamehelper.video.vicontroller;

public class SimpleVideoActionCallback implements VideoActionCallback {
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
    public void onSwitchDefinition(String url) {

    }

    @Override
    public void onNetVideoInfo() {

    }
}
