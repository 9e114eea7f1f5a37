// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;

public class WifiHelper {
    /** "strength" is the RSSI in dBm of the connected network, "" when unknown. */
    public static HashMap<String, String> getWifiInfo(Context context) {
        HashMap<String, String> map = new HashMap<>();
        String strength = "";
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null) {
                strength = String.valueOf(info.getRssi());
            }
        } catch (Exception ignore) {
        }
        map.put("strength", strength);
        return map;
    }
}
