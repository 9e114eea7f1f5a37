/*
 * Lazily creates one shared background HandlerThread and Handler for related-word lookups, and can
 * tear them down so the next request starts a new thread.
 */
package com.tencent.gamehelper.ui.search;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;

public class RelatedThreadMgr {

    private static HandlerThread RELATED_WORDS_HANDLER_THREAD;
    private static Handler RELATED_WORDS_HANDLER;

    public static Handler getRelatedHandler() {
        if (RELATED_WORDS_HANDLER == null) {
            // Re-checks under the lock so a caller that waited does not start a second thread; the
            // lock is the ThreadPool class object.
            synchronized (ThreadPool.class) {
                if (RELATED_WORDS_HANDLER == null) {
                    RELATED_WORDS_HANDLER_THREAD = new HandlerThread("ThreadPool:send_msg_thread");
                    RELATED_WORDS_HANDLER_THREAD.start();
                    RELATED_WORDS_HANDLER = new Handler(RELATED_WORDS_HANDLER_THREAD.getLooper());
                }
            }
        }
        return RELATED_WORDS_HANDLER;
    }

    public static void stopRelatedHandler() {
        if (RELATED_WORDS_HANDLER_THREAD == null) {
            return;
        }
        // Quitting the looper drops any still-queued lookups; nulling both fields lets
        // getRelatedHandler build a fresh thread later.
        RELATED_WORDS_HANDLER_THREAD.getLooper().quit();
        RELATED_WORDS_HANDLER = null;
        RELATED_WORDS_HANDLER_THREAD = null;
    }
}
