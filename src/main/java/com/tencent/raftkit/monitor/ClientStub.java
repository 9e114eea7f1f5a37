/*
 * Receives the monitor's one-way control calls over Binder and replays each one on the main
 * looper, because the PerfMonitorManager methods it forwards to are main-thread methods while
 * incoming binder calls arrive on binder threads.
 */
package com.tencent.raftkit.monitor;

import android.os.Handler;
import android.os.Looper;

public class ClientStub extends PerfMonitorClientInterface.Stub {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void stopAll() {
        mainHandler.post(() -> PerfMonitorManager.getInstance().stopAll());
    }

    @Override
    public void startModule(String name) {
        mainHandler.post(() -> PerfMonitorManager.getInstance().startModule(name));
    }

    @Override
    public void setRecordingEnabled(boolean enabled) {
        mainHandler.post(() -> PerfMonitorManager.getInstance().setRecordingEnabled(enabled));
    }

    @Override
    public void stopModule(String name) {
        mainHandler.post(() -> PerfMonitorManager.getInstance().stopModule(name));
    }
}
