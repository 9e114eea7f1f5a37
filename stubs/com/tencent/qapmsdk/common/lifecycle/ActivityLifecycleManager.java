// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps registered listeners; no activity callbacks are hooked by this stand-in. */
public class ActivityLifecycleManager {
    private static final CopyOnWriteArrayList<ActivityStateListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(ActivityStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void unregister(ActivityStateListener listener) {
        listeners.remove(listener);
    }
}
