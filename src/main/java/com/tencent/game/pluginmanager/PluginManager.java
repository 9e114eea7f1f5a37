package com.tencent.game.pluginmanager;

import android.app.Service;
import android.content.Intent;

import com.tencent.common.log.TLog;

public class PluginManager {
    private static boolean inited = false;

    /**
     * Called by AIDLRemoteService.onCreate, once per process.
     */
    public static synchronized void init() {
        if (inited) {
            return;
        }
        inited = true;
        TLog.i("PluginManager", "init");
    }

    /**
     * Starts serviceClass (a service that enters the foreground under id and stops itself),
     * below API 24 only, as ForegroundHelper.startForegroundCompat does.
     */
    public static void startServiceIfNeeded(int id, Service service, Class serviceClass) {
        if (android.os.Build.VERSION.SDK_INT < 24) {
            service.startService(new Intent(service, serviceClass));
        }
    }

    public static void initForeground(int id, Service service, Class serviceClass) {
        ForegroundHelper.startForegroundCompat(id, service, serviceClass);
    }
}
