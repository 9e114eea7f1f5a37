// Stand-in for the unserved Tencent monitor SDK (com.tencent.monitor): only the members this app calls.
package com.tencent.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps monitor listeners; with no monitor running, none is ever called. */
public class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();
    private final List<MonitorListener> listeners = new CopyOnWriteArrayList<>();

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public void addListener(MonitorListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Monitor events; the app's listener handles none. */
    public interface MonitorListener {
    }
}
