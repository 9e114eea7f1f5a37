// Stand-in for the LiteAV SDK's UGCVideoDecodeController, which the served LiteAV AAR lacks: it
// runs work on a thread of its own, holds the listener the in-tree decoder code calls and the
// frames waiting to be decoded. The decoding itself is absent.
package com.tencent.ugc.decoder;

import android.os.Handler;
import android.os.HandlerThread;
import java.util.ArrayDeque;

public class UGCVideoDecodeController {
    public interface Listener {
        /** A frame was handed to the decoder. */
        void onFrameEnqueuedToDecoder();
    }

    volatile Listener mListener;
    private final ArrayDeque<Object> mPendingFrames = new ArrayDeque<>();
    private Handler mWorkHandler;

    public synchronized void runOnWorkThread(Runnable runnable) {
        if (mWorkHandler == null) {
            HandlerThread thread = new HandlerThread("UGCVideoDecodeController");
            thread.start();
            mWorkHandler = new Handler(thread.getLooper());
        }
        mWorkHandler.post(runnable);
    }

    /** The abandonDecodingFrames task: the frames waiting to be decoded are dropped. */
    public static void _lambda$abandonDecodingFrames$2(UGCVideoDecodeController controller) {
        synchronized (controller.mPendingFrames) {
            controller.mPendingFrames.clear();
        }
    }
}
