package com.tencent.mna.tmgasdk.core.utils.network;

import android.content.Context;

/**
 * Prepares the network helpers of the accelerator at SDK init.
 */
public class NetworkInitializer {

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DeviceInfoManager.getInstance().init(context);
        WifiManagerWrapper.getInstance().init(context, false);
    }
}
