// Stand-in for the Tencent Cloud video upload SDK (com.tencent.videoupload), not served to this build.
// There is no upload service here: a publish checks its parameters and files, then completes with
// an error result on a worker thread; cancelPublish stops a publish that has not completed.
package com.tencent.videoupload.cloud.publish.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class VideoPublisher {
    public static final int ERR_INVALID_PARAM = 1001;
    public static final int ERR_FILE_NOT_FOUND = 1002;
    public static final int ERR_NO_SERVICE = 1003;

    private final Context context;
    private VideoPublishListener listener;
    private volatile boolean cancelled;

    public VideoPublisher(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public void setListener(VideoPublishListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when the publish was started, otherwise the error code (also sent to the listener). */
    public int publishVideo(final VideoPublishParam param) {
        cancelled = false;
        final VideoPublishResult result = new VideoPublishResult();
        if (param == null || TextUtils.isEmpty(param.signature) || TextUtils.isEmpty(param.videoPath)) {
            result.retCode = ERR_INVALID_PARAM;
            result.descMsg = "invalid publish parameters";
        } else if (!new File(param.videoPath).isFile()) {
            result.retCode = ERR_FILE_NOT_FOUND;
            result.descMsg = "video file not found: " + param.videoPath;
        } else {
            result.retCode = ERR_NO_SERVICE;
            result.descMsg = "video upload service not available";
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                VideoPublishListener l = listener;
                if (!cancelled && l != null) {
                    l.onPublishComplete(result);
                }
            }
        }, "VideoPublisher");
        worker.start();
        return result.retCode == ERR_NO_SERVICE ? 0 : result.retCode;
    }

    public void cancelPublish() {
        cancelled = true;
    }
}
