/*
 * Static holders for the application context and the config manager, with no synchronization;
 * DefaultNetworkAgent reads the context in its constructor, so setContext must run first.
 */
package com.tencent.gamehelper_foundation.netscene;

import android.content.Context;

public class NetSceneModule {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context mContext) {
        sContext = mContext;
    }

    private static IConfigManager sConfigManager;

    public static IConfigManager getConfigManager() {
        return sConfigManager;
    }

    public static void setConfigManager(IConfigManager configManager) {
        sConfigManager = configManager;
    }

}
