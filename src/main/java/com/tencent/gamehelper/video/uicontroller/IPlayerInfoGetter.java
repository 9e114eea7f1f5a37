/*
 * Read-only queries on a player: its playing and paused state, duration, position, speed and video
 * config.
 */
package com.tencent.gamehelper.video.uicontroller;

import com.tencent.gamehelper.video.ConfigVideo;

public interface IPlayerInfoGetter {


    boolean isPlaying();

    boolean isPausing();

    long getPlayerDuration();

    long getPlayerPosition();

    float getPlayerSpeed();


    ConfigVideo getVideoConfig();
}
