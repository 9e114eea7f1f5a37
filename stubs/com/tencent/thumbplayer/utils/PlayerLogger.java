// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.utils;

import android.util.Log;

public class PlayerLogger {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
