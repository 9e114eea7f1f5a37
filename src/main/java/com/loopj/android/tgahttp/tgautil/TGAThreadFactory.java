package com.loopj.android.tgahttp.tgautil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of a pool "tga-<name>-<n>".
 */
public class TGAThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger(1);

    public TGAThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "tga-" + name + "-" + count.getAndIncrement());
        t.setDaemon(true);
        return t;
    }
}
