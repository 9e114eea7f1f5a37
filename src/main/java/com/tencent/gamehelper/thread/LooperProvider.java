package com.tencent.gamehelper.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Holds one background looper that message handling code shares, so work posted to it runs in
 * order on a single thread.
 */
public class LooperProvider {

    private static volatile LooperProvider sInstance;

    private final Looper looper;

    public static LooperProvider getInstance() {
        if (sInstance == null) {
            synchronized (LooperProvider.class) {
                if (sInstance == null) {
                    sInstance = new LooperProvider();
                }
            }
        }
        return sInstance;
    }

    private LooperProvider() {
        HandlerThread handlerThread = new HandlerThread("msg_looper");
        handlerThread.start();
        looper = handlerThread.getLooper();
    }

    public Looper getLooper() {
        return looper;
    }
}
