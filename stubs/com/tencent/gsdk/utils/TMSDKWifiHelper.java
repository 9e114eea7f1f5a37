// Stand-in for the unserved Tencent GSDK (com.tencent.gsdk): only the members this app calls.
package com.tencent.gsdk.utils;

/** State of the Wi-Fi SDK; it is never initialised here. */
public final class TMSDKWifiHelper {
    public static boolean InitSucc = false;

    private TMSDKWifiHelper() {
    }
}
