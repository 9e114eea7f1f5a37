/*
 * Turns processor progress into preview progress for the editor, and passes the end of processing
 * to the editor's completion runnable, both through the sequence task runner.
 */
package com.tencent.ugc;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.MathUtil;

/**
 * UGCVideoProcessor.VideoProcessListener 默认实现
 */

final class TXVideoEditer$4 implements UGCVideoProcessor.VideoProcessListener {
    TXVideoEditer$4(final TXVideoEditer editer) {
        mThis = editer;
    }

    @Override
    public void onProgress(final long curPTS) {
        mThis.mSequenceTaskRunner.post(() -> {
            // The position and the duration are both scaled by 1000 before clamping. For example,
            // duration 10000 and curPTS 2500 give 2500000, or 7500000 in reverse mode, kept within
            // 0..10000000.
            long curTimeUs = curPTS * 1000L;
            // In reverse mode progress counts down from the end of the media list
            long progress = MathUtil.clamp(mThis.mIsReverse
                    ? mThis.mMediaListSource.getDuration() * 1000L - curTimeUs : curTimeUs, 0L,
                    mThis.mMediaListSource.getDuration() * 1000L);
            mThis.notifyPreviewProgress((int) progress);
        });
    }

    @Override
    public void onComplete(TXVideoEditConstants.TXGenerateResult result) {
        // The result is only logged, and the completion runnable is posted even when the result is
        // null.
        if (null != result) {
            LiteavLog.i("TXVideoEditer", "on video progress complete: retCode= " + result.retCode
                    + ", descMsg= " + result.descMsg);
        }
        mThis.mSequenceTaskRunner.post(mThis.mRunnableOnPlayComplete);
    }

    private final TXVideoEditer mThis;
}
