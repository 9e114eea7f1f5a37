// Stand-in for the LiteAV SDK classes that the served LiteAVSDK_Professional 9.1.10566 AAR lacks: only the members this app calls. Nothing is decoded or rendered.
// A log throttler: a() allows one message per interval.
package com.tencent.liteav.base.b;

import android.os.SystemClock;

public class a {
    private final long intervalMs;
    private long last = -1;

    public a(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public synchronized boolean a() {
        long now = SystemClock.elapsedRealtime();
        if (last < 0 || now - last >= intervalMs) {
            last = now;
            return true;
        }
        return false;
    }
}
