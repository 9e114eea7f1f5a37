package com.tencent.gamehelper.video;

/**
 * Called when the share button of the player is tapped.
 */
public interface PlayerShareListener {
    void onShare();
}
