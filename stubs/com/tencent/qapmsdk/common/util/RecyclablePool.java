// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.util;

import java.util.ArrayDeque;

/** Pool of reusable objects of one class. */
public class RecyclablePool {
    private final Class<? extends Recyclable> clazz;
    private final ArrayDeque<Recyclable> free = new ArrayDeque<>();
    private final int max;

    public RecyclablePool(Class<? extends Recyclable> clazz, int max) {
        this.clazz = clazz;
        this.max = max;
    }

    public synchronized Recyclable obtain() {
        Recyclable r = free.poll();
        if (r != null) {
            return r;
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void recycle(Recyclable r) {
        r.reset();
        if (free.size() < max) {
            free.push(r);
        }
    }

    public abstract static class Recyclable {
        public abstract void reset();
    }
}
