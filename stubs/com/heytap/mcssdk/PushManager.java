// Stand-in for the unserved OPPO/HeyTap push SDK (com.heytap.mcssdk): only the members this app calls.
package com.heytap.mcssdk;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.callback.PushCallback;

/** No HeyTap push service here: push is unsupported, registering does nothing, the id is empty. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushCallback callback) {
        Log.d("HeytapPushManager", "register ignored: HeyTap push is not available");
    }

    public String getRegisterID() {
        return "";
    }
}
