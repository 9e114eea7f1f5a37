// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.util;

/** Start/stop flag only; this stand-in schedules nothing. */
public class SdkMonitor {
    private static final SdkMonitor INSTANCE = new SdkMonitor();
    private volatile boolean started;

    public static SdkMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
