/*
 * Process-wide map from string keys to weakly held objects. put wraps the object in a
 * WeakReference, so the cache does not keep it alive. get returns null once the key is unknown or
 * the object has been collected. getInstance builds the shared instance lazily with double-checked
 * locking.
 */
package com.tencent.gamehelper.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakObjectCache {

    /**
     * volatile makes the double-checked locking publish a fully built instance to other threads.
     */
    private static volatile WeakObjectCache instance;

    private Map<String, WeakReference<Object>> cache;

    public WeakObjectCache() {
        cache = new HashMap<String, WeakReference<Object>>();
    }

    public static WeakObjectCache getInstance() {
        if (instance == null) {
            synchronized (WeakObjectCache.class) {
                if (instance == null) {
                    instance = new WeakObjectCache();
                }
            }
        }

        return instance;
    }

    public void put(String key, Object object) {
        WeakReference<Object> reference = new WeakReference<Object>(object);
        cache.put(key, reference);
    }

    /**
     * Cleared references stay in the map until a put with the same key replaces them.
     */
    public Object get(String key) {
        Object ret = null;

        WeakReference<Object> reference = cache.get(key);
        if (reference != null) {
            ret = reference.get();
        }

        return ret;
    }
}
