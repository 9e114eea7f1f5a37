// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls. It monitors nothing.
package com.tencent.rmonitor;

import android.app.Activity;

import com.tencent.rmonitor.base.config.d;

public class DebugInterface {
    private boolean debugMode;

    DebugInterface() {
    }

    public void setDebugMode(Activity activity, boolean debug) {
        debugMode = debug;
    }

    public void addConfigUpdaterForDebug(Activity activity, d updater) {
        RMonitor.addProperty(RMonitor.PROPERTY_CONFIG_UPDATER, updater);
    }

    public void removeConfigUpdaterForDebug(Activity activity, d updater) {
        RMonitor.removeProperty(RMonitor.PROPERTY_CONFIG_UPDATER, updater);
    }
}
