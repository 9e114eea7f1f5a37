// Stand-in for the unserved Meizu push SDK (com.meizu.cloud.pushsdk): only the members this app calls.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.util.Log;

/** No Meizu push service here: registering does nothing and there is never a push id. */
public class PushManager {
    private PushManager() {
    }

    public static void register(Context context, String appId, String appKey) {
        Log.d("MzPushManager", "register ignored: Meizu push is not available");
    }

    public static String getPushId(Context context) {
        return "";
    }
}
