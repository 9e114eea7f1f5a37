package com.tencent.gamehelper.pg.offlinepushSDK.xiaomi;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamehelper.pg.offlinepushSDK.PGOpenClientPushMessage;

/**
 * Xiaomi side of PGOpenClientPushMessage; the work is done by MiPushManager.
 */
public class XiaomiPushManager {
    private static volatile XiaomiPushManager sInstance;

    public static XiaomiPushManager getInstance() {
        if (sInstance == null) {
            synchronized (XiaomiPushManager.class) {
                if (sInstance == null) {
                    sInstance = new XiaomiPushManager();
                }
            }
        }
        return sInstance;
    }

    public void register(Context context) {
        MiPushManager.getInstance().registerPush(context);
    }

    public void unregister(Context context) {
        MiPushManager.getInstance().unregisterPush(context);
    }

    public void registerWithListener(Context context, PGOpenClientPushMessage.PushStateListener listener) {
        MiPushManager.getInstance().setPushCallback(context, listener);
        MiPushManager.getInstance().registerPush(context);
    }

    public String getRegId(Context context) {
        return MiPushManager.getInstance().getRegId(context);
    }

    public String getMessageFromIntent(Intent intent) {
        return MiPushManager.getInstance().getExtFromIntent(intent);
    }
}
