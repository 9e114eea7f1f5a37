/*
 * Relays video encoder callbacks from the processor to the editor by posting each one's work onto
 * the editor's sequence task runner. The start callback only sets the editor's
 * video-encoder-started flag from a posted task. The failure, completion and frame callbacks each
 * read that flag inside their own posted task and drop the event while it is false, so the editor
 * sees these events only once a start has been recorded.
 */
package com.tencent.ugc;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.ugc.encoder.UGCVideoEncoderJNI;
import com.tencent.ugc.videobase.common.EncodedVideoFrame;

/**
 * UGCVideoProcessor.VideoEncodedFrameListener 的默认实现
 */

final class TXVideoEditer$2 implements UGCVideoProcessor.VideoEncodedFrameListener {
    TXVideoEditer$2(final TXVideoEditer editer) {
        mThis = editer;
    }

    @Override
    public void onEncodedFail(final UGCVideoEncoderJNI.EncoderType encoderType,
                              UGCVideoEncoderJNI.VideoEncoderError error) {
        LiteavLog.i("TXVideoEditer", "on encoded fail. encoderType is " + encoderType);
        // The failure is logged right away on the calling thread, before the posted task checks
        // the started flag.
        mThis.mSequenceTaskRunner.post(() -> {
            // The flag is read when the task runs, not when it is posted, so a start posted
            // earlier is already applied.
            if (!mThis.mIsVideoEncoderStarted) {
                return;
            }
            mThis.onVideoEncodedFail(encoderType, error);
        });
    }

    @Override
    public void onVideoEncodeStarted() {
        mThis.mSequenceTaskRunner.post(() -> mThis.mIsVideoEncoderStarted = true);
    }

    @Override
    public void onVideoEncodingCompleted() {
        mThis.mSequenceTaskRunner.post(() -> {
            if (!mThis.mIsVideoEncoderStarted) {
                return;
            }
            mThis.onVideoEncodedFrameComplete();
        });
    }

    @Override
    public void onVideoFrameEncoded(final EncodedVideoFrame encodedVideoFrame) {
        // A null frame is logged and dropped before anything is posted, so the editor never
        // receives a null frame.
        if (null == encodedVideoFrame) {
            LiteavLog.w("TXVideoEditer", "onVideoEncodedFrame frame is null.");
            return;
        }

        mThis.mSequenceTaskRunner.post(() -> {
            if (!mThis.mIsVideoEncoderStarted) {
                return;
            }
            mThis.onVideoEncodedFrame(encodedVideoFrame);
        });
    }

    /**
     * Outer editor whose runner, flag and handlers every callback uses.
     */
    private final TXVideoEditer mThis;
}
