package com.tencent.gamehelper.pg.offlinepushSDK.meizu;

/**
 * Keeps the Meizu push token delivered to the push receiver; it is handed to MeizuPushManager, where
 * PGOpenClientPushMessage reads it back as the registration id.
 */
public class MeizuPushTokenStore {
    private static volatile MeizuPushTokenStore sInstance;
    private String mToken;

    public static MeizuPushTokenStore getInstance() {
        if (sInstance == null) {
            synchronized (MeizuPushTokenStore.class) {
                if (sInstance == null) {
                    sInstance = new MeizuPushTokenStore();
                }
            }
        }
        return sInstance;
    }

    public synchronized void saveToken(String token) {
        mToken = token;
        MeizuPushManager.getInstance().setPushId(token);
    }

    public synchronized String getToken() {
        return mToken;
    }
}
