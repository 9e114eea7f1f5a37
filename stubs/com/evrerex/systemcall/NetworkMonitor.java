// Stand-in for the unserved evrerex systemcall privacy-hook SDK (com.evrerex.systemcall): only the members this app calls.
package com.evrerex.systemcall;

import android.net.wifi.WifiManager;

/** Replacement for WifiManager.startScan(): scans only after the user agreed to the privacy terms. */
public class NetworkMonitor {
    public static boolean startScan(WifiManager manager) {
        if (manager == null || !PrivacyUtils.getUserPrivacyAuthority()) {
            return false;
        }
        return manager.startScan();
    }
}
