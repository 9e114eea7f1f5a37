package com.evrerex.systemcall;

import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Wi-Fi scanning behind the privacy consent: no scan is started until the user agreed
 * (PrivacyUtils.getUserPrivacyAuthority).
 */
public class NetworkMonitor {

    public static boolean startScan(WifiManager wifiManager) {
        if (wifiManager == null || !PrivacyUtils.getUserPrivacyAuthority()) {
            return false;
        }
        try {
            return wifiManager.startScan();
        } catch (Exception e) {
            Log.e("NetworkMonitor", "startScan failed", e);
            return false;
        }
    }
}
