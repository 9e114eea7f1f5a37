package com.tencent.tga.liveplugin.notch.core;

/**
 * Receives the notch information once the window knows its insets.
 */
public interface OnNotchCallBack {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
