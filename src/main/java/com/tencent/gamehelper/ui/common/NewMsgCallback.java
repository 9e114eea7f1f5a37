package com.tencent.gamehelper.ui.common;

/**
 * Receives notifications when a refresh starts and when it ends.
 */
public interface NewMsgCallback {
    void onRefreshStart();
    void onRefreshEnd();
}
