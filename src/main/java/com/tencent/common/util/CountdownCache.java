package com.tencent.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Running countdowns kept by key (a user id) while their view is gone, so a view bound again
 * can resume the remaining time.
 */
public class CountdownCache {

    /** A countdown of duration seconds that started at startTime (milliseconds). */
    public static class CountdownRecord {
        public long startTime;
        public int duration;
    }

    private static final CountdownCache sInstance = new CountdownCache();
    private final Map<String, CountdownRecord> records = new HashMap<>();

    public static CountdownCache getInstance() {
        return sInstance;
    }

    public synchronized void put(String key, CountdownRecord record) {
        records.put(key, record);
    }

    public synchronized CountdownRecord get(String key) {
        return records.get(key);
    }
}
