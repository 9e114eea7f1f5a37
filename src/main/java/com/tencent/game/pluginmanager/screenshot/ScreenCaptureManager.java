package com.tencent.game.pluginmanager.screenshot;

import android.content.Intent;

import com.tencent.common.log.TLog;

/**
 * Holds the outcome of the screen capture permission request made by ScreenCaptureImageActivity.
 * A null result means the request failed or was refused.
 */
public class ScreenCaptureManager {

    private static final String TAG = "ScreenCaptureManager";
    private static volatile ScreenCaptureManager instance;

    private Intent projectionData;
    private boolean resultReceived;

    public static ScreenCaptureManager getInstance() {
        if (instance == null) {
            synchronized (ScreenCaptureManager.class) {
                if (instance == null) {
                    instance = new ScreenCaptureManager();
                }
            }
        }
        return instance;
    }

    private ScreenCaptureManager() {
    }

    /**
     * Called once per permission request with the data returned to ScreenCaptureImageActivity,
     * or null when no projection was granted.
     */
    public synchronized void onProjectionResult(Intent data) {
        projectionData = data;
        resultReceived = true;
        TLog.i(TAG, "onProjectionResult granted=" + (data != null));
    }

    /** The data of the last granted request, or null. */
    public synchronized Intent getProjectionData() {
        return projectionData;
    }

    /** Whether a permission request has returned since the app started. */
    public synchronized boolean hasResult() {
        return resultReceived;
    }
}
