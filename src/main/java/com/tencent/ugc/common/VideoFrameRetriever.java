/*
 * Lazily opens a MediaMetadataRetriever on one video source and reuses it for each frame request
 * until release, then rebuilds it on the next request. Failures are logged and yield a null
 * bitmap.
 */
package com.tencent.ugc.common;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.base.util.f;

public class VideoFrameRetriever {

    private static final String TAG = "VideoFrameRetriever";
    private final String mFilePath;
    private MediaMetadataRetriever mMediaMetadataRetriever;

    public VideoFrameRetriever(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Leaves the field null when the source cannot be opened, so each later frame request retries.
     */
    private void createMediaMetadataRetrieverIfNeed() {
        if (mMediaMetadataRetriever != null) {
            return;
        }
        try {
            // Content URIs are opened through the application context; other paths are opened only
            // when f.a accepts them.
            if (MediaExtractorBuilder.isContentUri(mFilePath)) {
                mMediaMetadataRetriever = new MediaMetadataRetriever();
                mMediaMetadataRetriever.setDataSource(ContextUtils.getApplicationContext(), Uri.parse(mFilePath));
                return;
            }
            if (f.a(mFilePath)) {
                mMediaMetadataRetriever = new MediaMetadataRetriever();
                mMediaMetadataRetriever.setDataSource(mFilePath);
                return;
            }
        } catch (Throwable e) {
            LiteavLog.e(TAG, "MediaMetadataRetriever build fail." + e);
        }
        // Frees a retriever whose setDataSource threw, so a half-opened one is not reused.
        release();
    }

    public Bitmap getFrameAtTime(long timeUs) {
        createMediaMetadataRetrieverIfNeed();
        if (mMediaMetadataRetriever == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Without an option argument, the platform returns a sync frame near timeUs, which is
            // given in microseconds.
            bitmap = mMediaMetadataRetriever.getFrameAtTime(timeUs);
        } catch (Throwable e) {
            LiteavLog.i(TAG, "get frame at time.", e);
        }
        return bitmap;
    }

    public void release() {
        if (mMediaMetadataRetriever == null) {
            return;
        }
        try {
            mMediaMetadataRetriever.release();
            mMediaMetadataRetriever = null;
        } catch (Throwable e) {
            LiteavLog.e(TAG, "mediaMetadataRetriever release.", e);
        }
    }
}
