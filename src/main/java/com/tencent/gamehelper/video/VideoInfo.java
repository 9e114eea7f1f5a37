/*
 * Mutable data holder with public timing, request and JSON play-info fields; it enforces no rules
 * of its own.
 */
package com.tencent.gamehelper.video;

import org.json.JSONArray;

public class VideoInfo {

    public long time;

    public long nextTime;

    public long lastTime;

    public boolean reqComplete;

    public int reqCount;

    public JSONArray playInfo;

    public int video;

    public long lastVideo;
}
