package com.tencent.gamehelper.utils;

import com.tencent.common.log.TLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Measures named steps for the log: start and end a step by name, then print all durations.
 */
public class TimeRecorder {

    private static final String TAG = "TimeRecorder";
    private static final Map<String, Long> sStarts = new LinkedHashMap<>();
    private static final Map<String, Long> sDurations = new LinkedHashMap<>();

    public static synchronized void start(String name) {
        sStarts.put(name, System.currentTimeMillis());
    }

    public static synchronized void end(String name) {
        Long start = sStarts.remove(name);
        if (start != null) {
            sDurations.put(name, System.currentTimeMillis() - start);
        }
    }

    /** Logs the measured durations (ms) and forgets them. */
    public static synchronized void print() {
        for (Map.Entry<String, Long> entry : sDurations.entrySet()) {
            TLog.d(TAG, entry.getKey() + " cost " + entry.getValue() + "ms");
        }
        sDurations.clear();
    }
}
