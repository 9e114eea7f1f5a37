// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
// Properties and listeners are kept; monitors are only marked started or stopped.
package com.tencent.rmonitor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.rmonitor.base.meta.BaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RMonitor {
    static final int PROPERTY_APP_KEY = 100;
    static final int PROPERTY_CONTEXT = 107;
    static final int PROPERTY_CONFIG_UPDATER = 200;

    private static final Map<Integer, Object> properties = new HashMap<>();
    private static final Map<Integer, List<Object>> listeners = new HashMap<>();
    private static final DebugInterface debugInterface = new DebugInterface();
    private static int startedMonitors;

    public static synchronized boolean setProperty(int key, Object value) {
        properties.put(key, value);
        if (key == PROPERTY_APP_KEY && value instanceof String) {
            BaseInfo.userMeta.appKey = (String) value;
        } else if (key == PROPERTY_CONTEXT && value instanceof Context) {
            BaseInfo.init((Context) value);
        }
        return true;
    }

    public static synchronized boolean addProperty(int key, Object value) {
        List<Object> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
        return true;
    }

    public static synchronized boolean removeProperty(int key, Object value) {
        List<Object> list = listeners.get(key);
        return list != null && list.remove(value);
    }

    public static synchronized void startMonitors(int monitors) {
        startedMonitors |= monitors;
        Log.i("RMonitor", "startMonitors " + monitors + ": no monitoring in this build");
    }

    public static synchronized void stopMonitors(int monitors) {
        startedMonitors &= ~monitors;
    }

    public static DebugInterface getDebugInterface(Activity activity) {
        return debugInterface;
    }
}
