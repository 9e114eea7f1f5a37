package com.tencent.gamehelper.ui.asset.interfaces;

/**
 * 分享ShareView回调接口
 */
public interface OnShareViewReadyListener {
    /**
     * 分享ShareView回调接口
     */
    void onReady();
}
