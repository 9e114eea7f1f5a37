/*
 * Callback that receives a playback speed value through onSpeedChange.
 */
package com.tencent.gamehelper.video;

public interface OnPlayerViewSpeedChangedListener {
    void onSpeedChange(float speed);
}
