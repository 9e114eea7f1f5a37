/*
 * Installs a logging callback through h_2.t once per process. The callback prefixes each tag with
 * "PGVideo_" and sends every message along up to three routes: the level's own output, b.d again
 * when the message contains "Ckey", and b.d under a debug tag when a.a is set. hasInit is set
 * before the callback is installed, so later initSdk calls only log and return.
 */
package com.tencent.gamehelper.video;

import android.util.Log;

import com.tencent.superplayer.a.h_2;
import com.tencent.tlog.a;
import com.tencent.tlog.b;

public class VideoInitHelper {

    /**
     * Static and only ever set to true, so the callback is installed at most once per process.
     */
    private static boolean hasInit = false;

    public static void initSdk() {
        ensureInit();
    }

    private static final String LOG_TAG = "PGVideo_";
    private static final String LOG_DEBUG_TAG = "PGVideo_Debug";
    private static final String TAG = VideoInitHelper.class.getSimpleName();

    private static void ensureInit() {
        if (hasInit) {
            b.j(TAG, "has init , return");
            return;
        }
        hasInit = true;
        h_2.t(new h_2.c_2() {
            @Override
            public int v(String tag, String msg) {
                Log.v(LOG_TAG + tag, msg);
                logGenCKey(LOG_TAG + tag, msg);
                doDebugTlog(tag, msg);
                return 0;
            }

            @Override
            public int d(String tag, String msg) {
                Log.d(LOG_TAG + tag, msg);
                logGenCKey(LOG_TAG + tag, msg);
                doDebugTlog(tag, msg);
                return 0;
            }

            @Override
            public int i(String tag, String msg) {
                Log.i(LOG_TAG + tag, msg);
                logGenCKey(LOG_TAG + tag, msg);
                doDebugTlog(tag, msg);
                return 0;
            }

            @Override
            public int w(String tag, String msg) {
                b.o(LOG_TAG + tag, msg);
                logGenCKey(LOG_TAG + tag, msg);
                doDebugTlog(tag, msg);

                return 0;
            }

            @Override
            public int e(String tag, String msg) {
                b.d(LOG_TAG + tag, msg);
                logGenCKey(LOG_TAG + tag, msg);
                doDebugTlog(tag, msg);
                return 0;
            }
        });


    }

    private static void doDebugTlog(String tag, String content) {
        // 调试开关打开时，除 onInfo 类日志外都写入 Tlog
        if (a.a) {
            String lowerContent = content.toLowerCase();
            if (lowerContent.contains("oninfo") || lowerContent.contains("on info")) {
                return;
            }
            b.d(LOG_DEBUG_TAG, "[" + tag + "]" + content);
        }
    }

    private static void logGenCKey(String tag, String msg) {
        // Case-sensitive: "ckey" or "CKEY" does not match. The tag passed in already carries the
        // prefix.
        if (!msg.contains("Ckey")) {
            return;
        }
        b.d(tag, msg);
    }
}
