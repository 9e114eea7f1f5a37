package com.tencent.wegame.videoplayer.common.controller;

/**
 * Told when the media controller hides or shows itself.
 */
public interface ControllerVisibilityListener {
    void onHide();

    void onShow();
}
