/*
 * Registers with the Meizu push SDK as a lazily created singleton and serves the push ID. That ID
 * is one stored through setPushId, or else one fetched from the SDK and cached. Messages are read
 * as the "ext" string extra of a notification intent, and registerWithListener ends in the same
 * register call.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.meizu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

public class MeizuPushManager {
    private static volatile MeizuPushManager instance;

    private String pushId;

    public static MeizuPushManager getInstance() {
        if (instance == null) {
            synchronized (MeizuPushManager.class) {
                if (instance == null) {
                    instance = new MeizuPushManager();
                }
            }
        }

        return instance;
    }

    // 注册
    public void register(Context applicationContext) {
        // A null context skips registration entirely.
        if (applicationContext != null) {
            Log.d("MEIZU_PUSH", "PushManager.register");
            String meizuAppId = "YOUR_MEIZU_APP_ID"; // mzAppId 根据实际情况填写
            String meizuAppKey = "YOUR_MEIZU_APP_KEY"; // mzAppKey 根据实际情况填写
            PushManager.register(applicationContext, meizuAppId, meizuAppKey);
        }
    }

    public void unregister(Context applicationContext) {
    }

    public void setStateListener(Context applicationContext, final PGOpenClientPushMessage.PushStateListener listener) {

    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * Returns null for a null intent, missing extras, or a missing or non-string "ext".
     */
    public String extractExt(Intent intent) {
        String ext = null;

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                ext = bundle.getString("ext");
            }
        }
        return ext;
    }

    public String getPushId(Context applicationContext) {
        // An empty or null cached ID triggers an SDK lookup whose result is stored, so an empty
        // answer from the SDK is asked for again on the next call.
        return TextUtils.isEmpty(this.pushId) ? this.pushId = PushManager.getPushId(applicationContext) : this.pushId;
    }

    public void registerWithListener(Context applicationContext, PGOpenClientPushMessage.PushStateListener listener) {
        setStateListener(applicationContext, listener);
        register(applicationContext);
    }

    public String getMessageFromIntent(Intent intent) {
        return extractExt(intent);
    }

    public String getRegId(Context applicationContext) {
        return getPushId(applicationContext);
    }
}
