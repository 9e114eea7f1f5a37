// Stand-in for the LiteAV SDK's frame-available listener of VideoSourceProcessor's input
// SurfaceTexture, which the served LiteAV AAR lacks: each new frame releases one permit of the
// processor's frame semaphore.
package com.tencent.rtmp.videoedit;

import android.graphics.SurfaceTexture;

final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    private final VideoSourceProcessor processor;

    FrameAvailableListener(VideoSourceProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (processor.frameSemaphore != null) {
            processor.frameSemaphore.release();
        }
    }
}
