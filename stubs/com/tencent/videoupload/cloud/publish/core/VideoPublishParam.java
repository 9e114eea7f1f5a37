// Stand-in for the Tencent Cloud video upload SDK (com.tencent.videoupload), not served to this build.
package com.tencent.videoupload.cloud.publish.core;

/** What to publish: the upload signature, the video file, an optional second rendition and cover. */
public class VideoPublishParam {
    public String signature;
    public String videoPath;
    public String compressVideoPath;
    public String coverPath;
}
