// Stand-in for the unserved evrerex systemcall privacy-hook SDK (com.evrerex.systemcall): only the members this app calls.
package com.evrerex.systemcall;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Replacement for WifiManager.getConnectionInfo(). */
public class LocationMonitor {
    public static WifiInfo getConnectionInfo(WifiManager manager) {
        return manager == null ? null : manager.getConnectionInfo();
    }
}
