package com.tencent.wegame.videoplayer.common.listener;

/**
 * Periodic playback progress: position and duration in ms.
 */
public interface ProgressListener {

    void onProgress(long position, long duration);
}
