package com.tencent.gamehelper.pg.offlinepushSDK.huawei;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

/**
 * Huawei side of PGOpenClientPushMessage, on top of HuaweiPushManager: HMS start and token
 * request, the token delivered to HUAWEIPushMessageReceiver (saveToken) and read back
 * (getRegId), and the message of a notification intent.
 */
public class PushTokenStore {
    private static volatile PushTokenStore sInstance;

    public static PushTokenStore getInstance() {
        if (sInstance == null) {
            synchronized (PushTokenStore.class) {
                if (sInstance == null) {
                    sInstance = new PushTokenStore();
                }
            }
        }
        return sInstance;
    }

    public void saveToken(String token) {
        HuaweiPushManager.getInstance().setToken(token);
    }

    public String getRegId(Context context) {
        return HuaweiPushManager.getInstance().getToken(context);
    }

    /**
     * HMS needs the Application, so the context's application context is used.
     */
    public void register(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (HuaweiPushManager.getInstance().init(app)) {
            HuaweiPushManager.getInstance().requestToken(app, null);
        }
    }

    public void registerWithListener(Context context, PGOpenClientPushMessage.PushStateListener listener) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (HuaweiPushManager.getInstance().init(app)) {
            HuaweiPushManager.getInstance().requestToken(app, listener);
        }
    }

    /**
     * HMS has no client-side unregister here; the stored token is dropped.
     */
    public void unregister(Context context) {
        HuaweiPushManager.getInstance().setToken(null);
    }

    /**
     * True on the older (EMUI below 9.1, V2) push interface, which uses the default business id.
     */
    public boolean isDefaultChannel() {
        return HuaweiPushManager.getInstance().isV2Interface();
    }

    public String getMessageFromIntent(Intent intent) {
        return HuaweiPushManager.getInstance().extractExt(intent);
    }
}
