package com.tencent.gamehelper.base.foundationutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper; sendHandlerMessage always posts, so the task runs after the
 * caller returns even when the caller is on the main thread.
 */
public class MainHandler extends Handler {

    private static volatile MainHandler sInstance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (sInstance == null) {
            synchronized (MainHandler.class) {
                if (sInstance == null) {
                    sInstance = new MainHandler();
                }
            }
        }
        return sInstance;
    }

    public static void sendHandlerMessage(Runnable runnable) {
        if (runnable != null) {
            getInstance().post(runnable);
        }
    }
}
