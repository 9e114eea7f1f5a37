/*
 * Holds a VideoInfo list that starts empty, plus a lock flag that starts false.
 */
package com.tencent.gamehelper.video;

import java.util.ArrayList;
import java.util.List;

public class VideoSetInfo {

    public List<VideoInfo> videoInfo = new ArrayList<>();

    public boolean reqLock = false;

}
