package com.tencent.common.util;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Custom key-value events: each is logged and queued as a row of the "custom_event" table
 * through {@link DataReportManager#reportData}, with the event name under "event".
 */
public class StatTracker {

    private static final String TAG = "StatTracker";
    private static final StatTracker sInstance = new StatTracker();

    public static StatTracker getInstance() {
        return sInstance;
    }

    public void reportEvent(String key, Properties properties) {
        Map<String, String> params = new HashMap<>();
        if (properties != null) {
            for (String name : properties.stringPropertyNames()) {
                params.put(name, properties.getProperty(name));
            }
        }
        params.put("event", key);
        TLog.i(TAG, key + " " + params);
        DataReportManager.reportData("custom_event", params);
    }
}
