/*
 * Forwards UGCFrameQueue dequeue events to the controller's mListener as onFrameEnqueuedToDecoder,
 * always from the controller's work thread.
 */
package com.tencent.ugc.decoder;

import com.tencent.ugc.UGCFrameQueue;

final class FrameQueueListener implements UGCFrameQueue.UGCFrameQueueListener {

    private final UGCVideoDecodeController controller;

    FrameQueueListener(UGCVideoDecodeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFrameDequeued() {
        controller.runOnWorkThread(() -> {
            // Checked when the task runs, not when it is posted, so a listener cleared in between
            // is skipped.
            if (controller.mListener != null) {
                controller.mListener.onFrameEnqueuedToDecoder();
            }
        });
    }

}
