/*
 * Holds the process-wide HTTP capture on/off flag and sends the user to the matching capture
 * screen. start lazily prepares a cache directory under the app cache and a per-process session
 * object, then sets the flag. stop only clears the flag and leaves both objects in place.
 * openCapturePage reads the flag to pick the list screen while capturing, or the configuration
 * screen otherwise.
 */
package com.tencent.raftkit.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.traffic.ui.HttpCaptureConfigureActivity;
import com.tencent.raftkit.traffic.ui.HttpCaptureListActivity;

import java.io.File;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class HttpCaptureManager {

    /**
     * Public and non-final so tests can swap it; getInstance returns whatever this field currently
     * holds.
     */
    @VisibleForTesting
    public static HttpCaptureManager INSTANCE = new HttpCaptureManager();
    /**
     * Volatile, so a value written by start or stop is seen by isCapturing and openCapturePage on
     * any thread.
     */
    private volatile boolean capturing = false;
    private File cacheDir;
    private ProcessSuffix session;

    @VisibleForTesting
    HttpCaptureManager() {
    }

    public static HttpCaptureManager getInstance() {
        return INSTANCE;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void openCapturePage(Context context) {
        Intent intent = capturing ? new Intent(context, HttpCaptureListActivity.class) : new Intent(context, HttpCaptureConfigureActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target screen instead
        // of stacking a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting an activity from an application or service context needs NEW_TASK, or Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void start(Context context) {
        // Created once per manager, so later starts keep the directory resolved from the first
        // context.
        if (cacheDir == null) {
            cacheDir = new File(context.getCacheDir(), "raftkit/http_capture");
            cacheDir.mkdirs();
        }

        if (session == null) {
            session = new ProcessSuffix(context);
        }

        capturing = true;
    }

    public void stop() {
        capturing = false;
    }

    static class ProcessSuffix {
        ProcessSuffix(Context context) {
            if (!AppUtil.isMainProcess(context)) {
                String processName = AppUtil.getProcessName();
                int index = processName.indexOf(':');
                //noinspection ResultOfMethodCallIgnored
                new StringBuilder().append('_').append(index == -1 ? processName : processName.substring(index + 1)).toString();
            }
        }
    }
}
