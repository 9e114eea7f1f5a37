/*
 * Maps each key to a HashSet so one key can hold many distinct values. add creates the set on
 * first use, rejects null values and returns false for a duplicate. removeSingle removes one
 * value, or the whole key when given null, and drops a key whose set becomes empty, so sizeOf
 * reports 0 for absent keys.
 */
package com.tencent.gamehelper.base.utils.collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class MultiHashMap<K, V> extends HashMap<K, HashSet<V>> {

    public MultiHashMap() {
        super();
    }

    public boolean add(K key, V value) {
        if (value == null) {
            return false;
        }

        boolean isAdd = false;
        HashSet<V> set = get(key);
        if (set == null) {
            set = new HashSet<V>();
            put(key, set);
        }

        isAdd = set.add(value);
        return isAdd;
    }

    public boolean removeSingle(K key, V value) {
        boolean isRemove = true;
        if (value == null) {
            isRemove = null != remove(key);
        } else {
            Collection<V> set = get(key);
            if (set == null || !set.remove(value)) {
                isRemove = false;
            }

            // Removing the key once its set is empty keeps get returning null rather than an empty
            // set.
            if (set != null && set.isEmpty()) {
                remove(key);
            }
        }
        return isRemove;
    }

    public int sizeOf(K key) {
        Collection<V> c = get(key);
        if (c == null) {
            return 0;
        }

        return c.size();
    }
}
