/*
 * Listener with a single method that takes no arguments, signalled once the view is ready.
 */
package com.tencent.gamehelper.utils.interfaces;

/**
 * 分享视图渲染回调
 */
public interface OnShareViewReadyListener {
    void onReady();
}
