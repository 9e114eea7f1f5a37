package com.tencent.gamehelper.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * In-memory values handed between screens by key, kept for the life of the process.
 */
public class DataHolder {

    private static final DataHolder sInstance = new DataHolder();

    private final Map<String, Object> mData = new ConcurrentHashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return sInstance;
    }

    /** A null value removes the key. */
    public void setData(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
    }

    /** The value last set under key, or null. */
    public Object getData(String key) {
        return key == null ? null : mData.get(key);
    }
}
