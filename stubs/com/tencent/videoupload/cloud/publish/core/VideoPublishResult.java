// Stand-in for the Tencent Cloud video upload SDK (com.tencent.videoupload), not served to this build.
package com.tencent.videoupload.cloud.publish.core;

/** Outcome of a publish: retCode 0 on success, with the ids and urls the service gave. */
public class VideoPublishResult {
    public int retCode;
    public String descMsg;
    public String videoId;
    public String videoUrl;
    public String compressVideoUrl;
    public String coverUrl;
}
