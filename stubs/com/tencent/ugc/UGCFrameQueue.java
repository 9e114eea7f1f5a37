// Stand-in for the LiteAV SDK's UGCFrameQueue (queue of frames waiting for the decoder), which the
// served LiteAV AAR lacks: only its listener interface, which the in-tree decoder code implements.
package com.tencent.ugc;

public class UGCFrameQueue {
    public interface UGCFrameQueueListener {
        /** A frame left the queue for the decoder. */
        void onFrameDequeued();
    }
}
