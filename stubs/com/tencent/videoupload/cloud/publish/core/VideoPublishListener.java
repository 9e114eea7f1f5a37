// Stand-in for the Tencent Cloud video upload SDK (com.tencent.videoupload), not served to this build.
package com.tencent.videoupload.cloud.publish.core;

public interface VideoPublishListener {
    void onPublishProgress(long uploadBytes, long totalBytes);

    void onPublishComplete(VideoPublishResult result);
}
