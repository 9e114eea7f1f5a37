package com.tencent.wegame.videoplayer.common;

import android.util.Log;

/**
 * Log output of the video player.
 */
public class VideoLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
