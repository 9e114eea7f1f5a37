package com.tencent.common.util;

import android.app.Activity;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.GlobalConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Custom events and timed events (see {@link StatTracker}), page visits for the log, and the
 * server-set switches kept in the global config.
 */
public class StatReporter {

    private static final String TAG = "StatReporter";
    private static final Map<String, Long> sEventStarts = new HashMap<>();

    public static Properties getProperties() {
        return new Properties();
    }

    public static void report(String eventId) {
        StatTracker.getInstance().reportEvent(eventId, null);
    }

    public static void report(String eventId, Properties properties) {
        StatTracker.getInstance().reportEvent(eventId, properties);
    }

    public static void trackEvent(String eventId, Properties properties) {
        StatTracker.getInstance().reportEvent(eventId, properties);
    }

    public static void beginEvent(String eventId, Properties properties) {
        synchronized (sEventStarts) {
            sEventStarts.put(eventId, System.currentTimeMillis());
        }
    }

    /** Reports the event with the milliseconds since its beginEvent as "duration". */
    public static void endEvent(String eventId, Properties properties) {
        Long start;
        synchronized (sEventStarts) {
            start = sEventStarts.remove(eventId);
        }
        Properties p = properties == null ? new Properties() : properties;
        if (start != null) {
            p.setProperty("duration", String.valueOf(System.currentTimeMillis() - start));
        }
        StatTracker.getInstance().reportEvent(eventId, p);
    }

    public static void onResume(Activity activity) {
        TLog.d(TAG, "resume " + (activity == null ? "" : activity.getClass().getSimpleName()));
    }

    public static void onPause(Activity activity) {
        TLog.d(TAG, "pause " + (activity == null ? "" : activity.getClass().getSimpleName()));
    }

    /** A switch the server set in the global config, or the default when it never did. */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return GlobalConfig.getInstance().getBoolean(key, defaultValue);
    }
}
