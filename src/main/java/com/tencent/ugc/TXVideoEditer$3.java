/*
 * Does the same for audio, posting every audio encoder callback onto the editor's sequence task
 * runner. The start callback logs and sets the audio-encoder-started flag in a posted task.
 * Completion and frame events reach the editor only when their own posted task finds that flag
 * true.
 */
package com.tencent.ugc;

import com.tencent.liteav.base.util.LiteavLog;

/**
 * UGCAudioProcessor.AudioEncodedFrameListener 的默认实现
 */

final class TXVideoEditer$3 implements UGCAudioProcessor.AudioEncodedFrameListener {
    TXVideoEditer$3(final TXVideoEditer editer) {
        mThis = editer;
    }

    @Override
    public void onAudioEncodingCompleted() {
        mThis.mSequenceTaskRunner.post(() -> {
            if (!mThis.mIsAudioEncoderStarted) {
                return;
            }
            mThis.onAudioEncodedFrameComplete();
        });
    }

    @Override
    public void onAudioEncodingStarted() {
        mThis.mSequenceTaskRunner.post(() -> {
            LiteavLog.i("TXVideoEditer", "on audioEncoding started");
            mThis.mIsAudioEncoderStarted = true;
        });
    }

    @Override
    public void onAudioFrameEncoded(final AudioFrame audioFrame) {
        // A null frame is logged and dropped here, before any task is posted.
        if (audioFrame == null) {
            LiteavLog.w("TXVideoEditer", "onAudioEncodedFrame frame is null.");
            return;
        }

        mThis.mSequenceTaskRunner.post(() -> {
            if (!mThis.mIsAudioEncoderStarted) {
                return;
            }
            mThis.onAudioEncodedFrame(audioFrame);
        });
    }

    private final TXVideoEditer mThis;
}
