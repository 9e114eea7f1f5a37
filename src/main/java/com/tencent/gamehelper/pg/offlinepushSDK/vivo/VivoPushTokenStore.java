package com.tencent.gamehelper.pg.offlinepushSDK.vivo;

/**
 * Keeps the vivo push token delivered to the push receiver; it is handed to VivoPushManager, where
 * PGOpenClientPushMessage reads it back as the registration id.
 */
public class VivoPushTokenStore {
    private static volatile VivoPushTokenStore sInstance;
    private String mToken;

    public static VivoPushTokenStore getInstance() {
        if (sInstance == null) {
            synchronized (VivoPushTokenStore.class) {
                if (sInstance == null) {
                    sInstance = new VivoPushTokenStore();
                }
            }
        }
        return sInstance;
    }

    public synchronized void saveToken(String token) {
        mToken = token;
        VivoPushManager.getInstance().setRegId(token);
    }

    public synchronized String getToken() {
        return mToken;
    }
}
