package com.tencent.raftkit.common.core.multiprocess;

import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

/**
 * 跨进程悬浮窗管理。
 * <p>
 * Floating windows live in the service process (see FloatManager). Any process names a window by
 * its class name, and the request goes to the service through RaftKitProcessManager. Before the
 * service is connected the calls only log, and containsFloatComponent answers false.
 */
public class FloatComponentManager {

    private static final FloatComponentManager instance = new FloatComponentManager();

    private FloatComponentManager() {
    }

    public static FloatComponentManager getInstance() {
        return instance;
    }

    @MainThread
    public void addFloatComponent(String className, @Nullable Bundle args) {
        RaftKitProcessManager.getInstance().addFloatComponent(className, args);
    }

    @MainThread
    public boolean containsFloatComponent(String className) {
        return RaftKitProcessManager.getInstance().containsFloatComponent(className);
    }

    @MainThread
    public void removeFloatComponent(String className) {
        RaftKitProcessManager.getInstance().removeFloatComponent(className);
    }
}
