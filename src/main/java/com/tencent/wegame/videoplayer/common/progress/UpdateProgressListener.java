package com.tencent.wegame.videoplayer.common.progress;

/**
 * Called on every tick of the ProgressScheduler so the UI can refresh the playback progress.
 */
public interface UpdateProgressListener {
    void onUpdateProgress();
}
