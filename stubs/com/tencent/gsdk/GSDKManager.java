// Stand-in for the unserved Tencent GSDK (com.tencent.gsdk): only the members this app calls.
package com.tencent.gsdk;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the observer list. There is no GSDK engine, so a Kartin query produces no result and the
 * Wi-Fi page is not opened.
 */
public final class GSDKManager {
    private static final List<GHObserver> OBSERVERS = new CopyOnWriteArrayList<>();

    private GSDKManager() {
    }

    public static void SetUserName(int platform, String openId) {
    }

    public static void AddObserver(GHObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static void RemoveObserver(GHObserver observer) {
        OBSERVERS.remove(observer);
    }

    public static void QueryKartin(String tag) {
        Log.d("GSDKManager", "QueryKartin(" + tag + ") ignored: GSDK is not available");
    }

    public static void StartWifiActivity(Activity activity) {
        Log.d("GSDKManager", "StartWifiActivity ignored: GSDK is not available");
    }
}
