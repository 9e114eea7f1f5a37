package com.tencent.mna.tmgasdk.core.utils.network;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Holds the WifiManager of the application and answers the current network type.
 */
public class WifiManagerWrapper {

    private static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();

    private WifiManager wifiManager;

    public static WifiManagerWrapper getInstance() {
        return INSTANCE;
    }

    /** Used by WifiScanTask. */
    static WifiManager getWifiManager(WifiManagerWrapper wrapper) {
        return wrapper == null ? null : wrapper.wifiManager;
    }

    /**
     * @param refresh when true a Wi-Fi scan is started in the background
     */
    public void init(Context context, boolean refresh) {
        if (context == null) {
            return;
        }
        try {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        } catch (Throwable t) {
            wifiManager = null;
        }
        if (refresh && wifiManager != null) {
            new Thread(new WifiScanTask(this), "mna-wifi-scan").start();
        }
    }

    /** One of the NetUtils2 network types. */
    public int getNetType(Context context) {
        return NetUtils2.getNetworkType(context);
    }
}
