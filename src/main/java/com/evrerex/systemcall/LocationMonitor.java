package com.evrerex.systemcall;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Reads of location-revealing Wi-Fi data behind the privacy consent: null until the user agreed
 * (PrivacyUtils.getUserPrivacyAuthority).
 */
public class LocationMonitor {

    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {
        if (wifiManager == null || !PrivacyUtils.getUserPrivacyAuthority()) {
            return null;
        }
        try {
            return wifiManager.getConnectionInfo();
        } catch (Exception e) {
            Log.e("LocationMonitor", "getConnectionInfo failed", e);
            return null;
        }
    }
}
