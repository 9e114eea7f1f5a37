/*
 * Wraps the Xiaomi push SDK behind one lazily created shared instance. It starts registration with
 * MiPushClient, caches the registration id, and reads an "ext" value from a push intent.
 * Unregistering and the push callback setter do nothing.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

public class MiPushManager {

    private String regId;

    /**
     * volatile makes a fully built instance visible to other threads in the double-checked lock
     * below.
     */
    private static volatile MiPushManager instance;

    public static MiPushManager getInstance() {
        if (instance == null) {
            synchronized (MiPushManager.class) {
                if (instance == null) {
                    instance = new MiPushManager();
                }
            }
        }
        return instance;
    }

    public void registerPush(Context context) {
        // A null context is ignored silently, so no registration starts.
        if(context != null){
            Log.d("XIAOMI_PUSH", "MiPushClient.registerPush");

            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        }
    }

    public void unregisterPush(Context context){
    }

    public void setPushCallback(Context context, PGOpenClientPushMessage.PushStateListener listener) {
    }

    public void setRegId(String regId){
        this.regId = regId;
    }

    public String getRegId(Context context) {
        // Null and empty both count as not cached, so an empty SDK answer is asked for again on
        // the next call.
        if (!TextUtils.isEmpty(regId)) {
            return regId;
        }
        regId = MiPushClient.getRegId(context);
        return regId;
    }

    public String getExtFromIntent(Intent intent){
        String ext = null;
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                // The message arrives serialized under "key_message"; a null intent, bundle,
                // message or extra map makes the method return null.
                MiPushMessage  message = (MiPushMessage ) bundle.getSerializable("key_message");
                if(message != null){
                    Map<String, String> map = message.getExtra();
                    if(map != null){
                        Object obj = map.get("ext");
                        ext = obj != null ? obj.toString() : null;
                    }
                }
            }
        }
        return  ext;
    }
}
