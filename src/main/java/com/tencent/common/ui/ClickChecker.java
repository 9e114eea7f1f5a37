package com.tencent.common.ui;

import android.os.SystemClock;

/**
 * Guards against double taps: isFastClick() is true when called again within 500 ms of the last
 * accepted click.
 */
public class ClickChecker {
    private static final long MIN_INTERVAL_MS = 500;
    private static long sLastClickTime = 0;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
