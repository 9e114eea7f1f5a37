/*
 * Maps each key to a lock-free queue so one key can hold many values, duplicates included. add
 * creates the queue on first use and ignores null values. delete removes one value, or the whole
 * key when given null, and drops a key once its queue empties, so sizeOf reports 0 for absent
 * keys.
 */
package com.tencent.gamehelper.base.utils.collections;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MultiConcurrentHashMap<K, V> extends ConcurrentHashMap<K, ConcurrentLinkedQueue<V>> {

    public boolean add(K key, V value) {
        if (value == null) {
            return false;
        }

        boolean isAdd = false;
        ConcurrentLinkedQueue<V> set = get(key);
        if (set == null) {
            set = new ConcurrentLinkedQueue<V>();
            put(key, set);
        }

        isAdd = set.add(value);
        return isAdd;
    }

    public boolean delete(K key, V value) {
        boolean isRemove = true;
        if (value == null) {
            // A null value means "remove every value for this key"; the result tells whether the
            // key was present.
            isRemove = null != remove(key);
        } else {
            Collection<V> set = get(key);
            if (set == null || !set.remove(value)) {
                isRemove = false;
            }

            // Dropping empty queues keeps get returning null, rather than an empty queue, for keys
            // with no values.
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
