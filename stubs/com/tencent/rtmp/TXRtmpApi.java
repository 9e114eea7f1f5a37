// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// The native RTMP layer is not part of this build: the calls only log.
package com.tencent.rtmp;

import android.util.Log;

public class TXRtmpApi {
    private static final String TAG = "TXRtmpApi";

    /** The native SDK version parts; none without the native layer. */
    public static int[] getSDKVersion() {
        return new int[0];
    }

    public static void setBGMPlayState(boolean playing) {
        Log.i(TAG, "setBGMPlayState " + playing);
    }

    public static void setVodDuration(String url, int duration) {
        Log.i(TAG, "setVodDuration " + url + " " + duration);
    }

    public static void startPlay(String url, int playType, boolean isPush) {
        Log.i(TAG, "startPlay " + url + " type " + playType);
    }
}
