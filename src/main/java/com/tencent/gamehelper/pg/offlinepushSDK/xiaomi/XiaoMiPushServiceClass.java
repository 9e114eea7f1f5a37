/*
 * Keeps one shared instance in front of MiPushClient. The start hook registers with MiPushClient,
 * and getRegId caches the registration id in mTimToken, which setPushToken also overwrites.
 * getExtData digs the MiPushMessage out of an intent's extras under "key_message" and returns its
 * "ext" extra. Both activity-time methods have empty bodies, so calling them does nothing here.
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

public class XiaoMiPushServiceClass {
    private static final String TAG = "XIAOMI_PUSH";
    private String mTimToken;
    private static volatile XiaoMiPushServiceClass sInstance;

    public static XiaoMiPushServiceClass getInstance() {
        if (sInstance == null) {
            synchronized (XiaoMiPushServiceClass.class) {
                if (sInstance == null) {
                    sInstance = new XiaoMiPushServiceClass();
                }
            }
        }
        return sInstance;
    }

    public void ApplicationInitPushService(Context context) {
        if (context == null) {
            return;
        }

        Log.d(TAG, "MiPushClient.registerPush");
        MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }


    public void initPushServiceInActive(Context context) {
    }

    public void turnonPushInActivity(Context context, PGOpenClientPushMessage.TurnOnPushCallbackInterface cb) {
    }

    public String getExtData(Intent intent) {
        if (intent == null) {
            return null;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }

        // If "key_message" is absent this is null. If it holds some other Serializable type, the
        // cast throws ClassCastException.
        MiPushMessage miPushMessage = (MiPushMessage) bundle.getSerializable("key_message");
        if (miPushMessage == null) {
            return null;
        }

        Map<String, String> map = miPushMessage.getExtra();
        if (map == null) {
            return null;
        }

        // Each step of the chain returns null on a missing intent, bundle, message, map or key. No
        // empty string is returned.
        Object obj = map.get("ext");
        if (obj != null) {
            return obj.toString();
        }

        return null;
    }

    public String getRegId(Context context) {
        // A null or empty cache falls through to MiPushClient, and whatever it returns, even null,
        // is cached.
        if (!TextUtils.isEmpty(mTimToken)) {
            return mTimToken;
        }

        String regId = MiPushClient.getRegId(context);
        mTimToken = regId;
        return regId;
    }

    /**
     * 设置push token
     */
    public void setPushToken(String token) {
        mTimToken = token;
    }
}
