package com.tencent.rn.base;

import android.content.Context;

import com.tencent.common.log.TLog;

/**
 * Installed while an RN page runs: lets the CrashProcessor count the crash against the local
 * bundle (and drop that bundle after repeated quick crashes), then passes the crash on to the
 * handler that was installed before.
 */
public class BundleUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "BundleUncaughtExceptionHandler";

    private final Context mContext;
    private final CrashProcessor mCrashProcessor;
    private final CrashProcessor.OnCrashListener mCrashListener;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public BundleUncaughtExceptionHandler(Context context, CrashProcessor crashProcessor,
                                          CrashProcessor.OnCrashListener crashListener) {
        mContext = context;
        mCrashProcessor = crashProcessor;
        mCrashListener = crashListener;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A handler of this class installed for an earlier page is skipped, so crashes are not
        // counted twice.
        while (previous instanceof BundleUncaughtExceptionHandler) {
            previous = ((BundleUncaughtExceptionHandler) previous).mDefaultHandler;
        }
        mDefaultHandler = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (mCrashProcessor != null) {
                mCrashProcessor.crashProtect(mCrashListener);
            }
        } catch (Throwable t) {
            TLog.e(TAG, "crashProtect failed: " + t);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
