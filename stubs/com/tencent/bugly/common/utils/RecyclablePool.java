// Stand-in for the unserved bugly-pro class com.tencent.bugly.common.utils.RecyclablePool: only the members this app calls.
package com.tencent.bugly.common.utils;

import java.util.ArrayDeque;

/** A bounded pool of reusable objects of one class. */
public class RecyclablePool {
    private final Class<? extends Recyclable> type;
    private final int capacity;
    private final ArrayDeque<Recyclable> free = new ArrayDeque<>();

    public RecyclablePool(Class<? extends Recyclable> type, int capacity) {
        this.type = type;
        this.capacity = capacity;
    }

    /**
     * Returns a pooled object, or a new one made with the public no-arg constructor. Returns null
     * when the class cannot be instantiated.
     */
    public synchronized Recyclable obtain(Class<? extends Recyclable> clazz) {
        Recyclable item = free.pollFirst();
        if (item != null) {
            return item;
        }
        try {
            return (clazz != null ? clazz : type).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** Resets the object and keeps it for reuse, unless the pool is full. */
    public synchronized void recycle(Recyclable item) {
        if (item == null) {
            return;
        }
        item.reset();
        if (free.size() < capacity && !free.contains(item)) {
            free.addLast(item);
        }
    }

    /** An object that can be returned to a pool. */
    public abstract static class Recyclable {
        public abstract void reset();
    }
}
