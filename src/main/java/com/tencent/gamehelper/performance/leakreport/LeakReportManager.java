package com.tencent.gamehelper.performance.leakreport;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Installs LeakCanary with LeakUploadService as the listener, so confirmed leaks are reported.
 */
public class LeakReportManager {

    private static final LeakReportManager sInstance = new LeakReportManager();

    public static LeakReportManager getInstance() {
        return sInstance;
    }

    /** RefWatcher.DISABLED in LeakCanary's own analyzer process. */
    public RefWatcher install(Application application) {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.refWatcher(application)
                .listenerServiceClass(LeakUploadService.class)
                .buildAndInstall();
    }
}
