/*
 * Holds one lazily created, process-wide manager that forwards report calls to a replaceable
 * reporter. The default reporter is a merge reporter wrapping only the Beacon reporter. Each
 * report method reads the field once, skips the call when it is null, and logs any Throwable
 * instead of letting it reach the caller. Calling setNetSceneReporter swaps out the whole
 * reporter, so the Beacon reporter stops receiving events unless the new reporter includes it.
 */
package com.tencent.gamehelper_foundation.netscene.report;

import com.tencent.tlog.TLog;

import java.util.Map;

public class NetSceneReportManager {
    private final static String TAG = "NetSceneReportManager";
    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * reference to a partly constructed instance.
     */
    private static volatile NetSceneReportManager sInstance = null;
    private NetSceneReporter netSceneReporter;

    private NetSceneReportManager() {
        this.netSceneReporter = new MergeNetSceneReporter(new BeaconNetSceneReporter());
    }

    public static NetSceneReportManager getInstance() {
        if (sInstance == null) {
            synchronized (NetSceneReportManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new NetSceneReportManager();
                }
            }
        }
        return sInstance;
    }

    public NetSceneReporter getNetSceneReporter() {
        return netSceneReporter;
    }

    public void reportDecryptFailed(String requestName, Map<String, String> map, byte[] sourceData, Throwable throwable) {
        // The field is read into a local so a concurrent setNetSceneReporter(null) between the
        // null check and the call cannot cause a NullPointerException.
        NetSceneReporter reporter = this.netSceneReporter;
        if (reporter != null) {
            try {
                reporter.onReportDecryptFailed(requestName, map, sourceData, throwable);
            } catch (Throwable e) {
                // Catching Throwable also swallows Errors. getMessage() may be null, and the
                // exception itself is still passed to the log.
                TLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void reportRequestFailed(String eventName, String apiVersion, String cmd, int retCode, long costTime) {
        NetSceneReporter reporter = this.netSceneReporter;
        if (reporter != null) {
            try {
                reporter.onReportRequestFailed(eventName, apiVersion, cmd, retCode, costTime);
            } catch (Throwable e) {
                TLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void reportRequestSuccess(String eventName, String apiVersion, String cmd, long size, long costTime) {
        NetSceneReporter reporter = this.netSceneReporter;
        if (reporter != null) {
            try {
                reporter.onReportRequestSuccess(eventName, apiVersion, cmd, size, costTime);
            } catch (Throwable e) {
                TLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Passing null turns off all reporting, because each report method skips a null reporter.
     */
    public void setNetSceneReporter(NetSceneReporter netSceneReporter) {
        this.netSceneReporter = netSceneReporter;
    }
}
