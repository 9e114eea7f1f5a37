// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
package com.tencent.rtmp;

import android.util.Log;

public class VideoSizeReporter {
    public static void report(String url, int width, int height) {
        Log.i("VideoSizeReporter", url + " " + width + "x" + height);
    }
}
