// Stand-in for the unserved Tencent RAFT measure SDK (com.tencent.raft.measure): only the members this app calls.
package com.tencent.raft.measure;

import android.app.Application;
import android.util.Log;

import com.tencent.raft.measure.config.RAFTComConfig;

/** Component usage metrics. Nothing is uploaded; each metric is written to the debug log. */
public final class RAFTMeasure {
    private static final String TAG = "RAFTMeasure";

    private RAFTMeasure() {
    }

    public static void enableCrashMonitor(Application app, RAFTComConfig config) {
    }

    public static void reportDistribution(Application app, RAFTComConfig config, String key, String value) {
        Log.d(TAG, config + " distribution " + key + "=" + value);
    }

    public static void reportSuccess(Application app, RAFTComConfig config, String key, boolean success) {
        Log.d(TAG, config + " success " + key + "=" + success);
    }

    public static void reportAvg(Application app, RAFTComConfig config, String key, long value) {
        Log.d(TAG, config + " avg " + key + "=" + value);
    }
}
