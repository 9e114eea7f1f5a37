/*
 * Empty base implementation of OnVideoListener for subclassing: a subclass overrides only the
 * callbacks it handles. Unlike the shared OnVideoListener.instance, each subclass instance is a
 * separate object that can hold its own fields.
 */
package com.tencent.gamehelper.video.vicontroller;

public class SimpleVideoListener implements OnVideoListener {
    @Override
    public void onPrepared() {

    }

    @Override
    public void onStartRendering() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void showLoadingInScreen() {

    }

    @Override
    public void showNoticeInScreen(int resid, String message) {

    }

    @Override
    public void showNoticeInScreen(String msg) {

    }

    @Override
    public void hideNoticeInScreen() {

    }

    @Override
    public void toggleView() {

    }

    @Override
    public void sendDanmaku(String msg) {

    }

}
