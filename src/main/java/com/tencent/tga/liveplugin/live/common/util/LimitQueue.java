package com.tencent.tga.liveplugin.live.common.util;

import java.util.LinkedList;

/**
 * FIFO queue of at most limit elements: offering to a full queue drops the oldest one. queue is
 * the backing list, which adapters can show directly.
 */
public class LimitQueue<E> {

    private final int limit;
    public final LinkedList<E> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public synchronized boolean offer(E e) {
        if (queue.size() >= limit) {
            queue.poll();
        }
        return queue.offer(e);
    }

    public synchronized E poll() {
        return queue.poll();
    }

    public synchronized E peek() {
        return queue.peek();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
    }

    public int getLimit() {
        return limit;
    }
}
