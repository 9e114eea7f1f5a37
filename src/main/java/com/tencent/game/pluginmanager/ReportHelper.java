/*
 * Sends errors and events to logging and reporting backends, gated by isAppInited. Once the app
 * counts as initialised, errors go to the crash reporter plus a short log line; otherwise they
 * only go to the log with the full throwable. Events go to StatTracker, or to PropertiesStore on
 * the legacy path, and are dropped with a log line before initialisation.
 */
package com.tencent.game.pluginmanager;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.common.log.TLog;
import com.tencent.common.util.StatTracker;
import com.tencent.common.util.PropertiesStore;

import java.util.Properties;

public class ReportHelper {

    public static void reportError(String TAG, Throwable e) {
        if(!isAppInited()) {
            TLog.e(TAG, "", e);
        } else {
            // Any failure while posting is caught and logged, so a reporting problem is not thrown
            // back to the caller.
            try {
                CrashReport.postCatchedException(e);
                TLog.e(TAG, "" + e.getMessage());
            } catch (Throwable e1) {
                TLog.e(TAG, "", e1);
            }
        }
    }

    public static void reportEvent(String key, Properties dicParams) {
        if (!isAppInited()) {
            TLog.i("mtabgReport", "app not inited yet");
            return;
        }

        StatTracker.getInstance().reportEvent(key, dicParams);
    }

    public static void reportEventLegacy(String key, Properties dicParams) {
        if (!isAppInited()) {
            TLog.i("mtabgReport", "app not inited yet");
            return;
        }

        PropertiesStore.store(key, dicParams);
    }

    /**
     * Returns true unconditionally, so every not-initialised branch in this class is skipped.
     */
    public static boolean isAppInited() {
        return true;
    }
}
