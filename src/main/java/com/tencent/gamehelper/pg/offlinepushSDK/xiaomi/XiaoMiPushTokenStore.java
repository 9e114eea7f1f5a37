package com.tencent.gamehelper.pg.offlinepushSDK.xiaomi;

/**
 * Keeps the Xiaomi push token delivered to the push receiver; it is handed to MiPushManager, where
 * PGOpenClientPushMessage reads it back as the registration id.
 */
public class XiaoMiPushTokenStore {
    private static volatile XiaoMiPushTokenStore sInstance;
    private String mToken;

    public static XiaoMiPushTokenStore getInstance() {
        if (sInstance == null) {
            synchronized (XiaoMiPushTokenStore.class) {
                if (sInstance == null) {
                    sInstance = new XiaoMiPushTokenStore();
                }
            }
        }
        return sInstance;
    }

    public synchronized void saveToken(String token) {
        mToken = token;
        MiPushManager.getInstance().setRegId(token);
    }

    public synchronized String getToken() {
        return mToken;
    }
}
