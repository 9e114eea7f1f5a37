// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qapmsdk.base.meta.BaseInfo;

public class NetworkWatcher {
    private static volatile boolean connected;

    public static void refreshNetworkState() {
        try {
            if (BaseInfo.app == null) {
                return;
            }
            ConnectivityManager cm = (ConnectivityManager) BaseInfo.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
        } catch (Throwable ignore) {
            connected = false;
        }
    }

    public static boolean isConnected() {
        return connected;
    }
}
