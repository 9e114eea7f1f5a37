package com.tencent.gamehelper.base.foundationutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's handler on the main looper, shared by everything that posts work to the UI thread.
 */
public class MainLooper extends Handler {

    private static volatile MainLooper sInstance;

    private MainLooper() {
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        if (sInstance == null) {
            synchronized (MainLooper.class) {
                if (sInstance == null) {
                    sInstance = new MainLooper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it to the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getInstance().post(runnable);
        }
    }
}
