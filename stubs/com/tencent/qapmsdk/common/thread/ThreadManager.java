// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.thread;

import android.os.HandlerThread;
import android.os.Looper;

public class ThreadManager {
    private static HandlerThread monitorThread;

    public static synchronized Looper getMonitorLooper() {
        if (monitorThread == null) {
            monitorThread = new HandlerThread("QAPM_monitor");
            monitorThread.start();
        }
        return monitorThread.getLooper();
    }
}
