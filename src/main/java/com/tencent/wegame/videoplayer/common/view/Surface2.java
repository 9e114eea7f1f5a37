/*
 * Contract for playback surfaces; PlaybackView forwards dispose and pause calls to it.
 */
package com.tencent.wegame.videoplayer.common.view;

public interface Surface2 {
    void dispose();
    void setPaused(boolean pause);
}
