// Stand-in for the unserved Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): only the members this app calls.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

/** No MiPush service here: registering does nothing and there is never a registration id. */
public class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Log.d("MiPushClient", "registerPush ignored: MiPush is not available");
    }

    public static String getRegId(Context context) {
        return "";
    }
}
