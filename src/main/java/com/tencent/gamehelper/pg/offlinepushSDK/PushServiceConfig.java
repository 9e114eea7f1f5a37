/*
 * Holds compile-time constants for the vendor offline-push SDKs: app credentials and
 * notification-channel strings per vendor, plus one numeric buzid per push channel. The Meizu app
 * id and key are passed to its PushManager.register. The OPPO app key and secret are passed to its
 * register call. Huawei has separate V2 and V4 buzids. The Huawei service class sets its V2 flag
 * on EMUI versions below 9.1.
 */
package com.tencent.gamehelper.pg.offlinepushSDK;

public class PushServiceConfig {
    //oppo推送
    public static final String OPPO_PUSH_APP_KEY = "YOUR_OPPO_PUSH_APP_KEY";
    public static final String OPPO_PUSH_APP_SECRET = "YOUR_OPPO_PUSH_APP_SECRET";
    public static final String OPPO_PUSH_APP_CHANNEL_ID = "tpg.oppo.push";
    public static final String OPPO_PUSH_APP_CHANNEL_NAME = "GameHelper.pg.oppo.offlinepush";
    public static final String OPPO_PUSH_APP_CHANNEL_DESCRIPTION = "GameHelper.pg.oppo.offlinepush.service";
    public static final long OPPO_PUSH_BUZID = 9814;

    //小米推送
    public static final String XIAOMI_PUSH_APP_ID = "YOUR_XIAOMI_PUSH_APP_ID";
    public static final String XIAOMI_PUSH_APP_KEY = "YOUR_XIAOMI_PUSH_APP_KEY";
    public static final long XIAOMI_PUSH_BUZID = 9815;

    //魅族推送
    public static final String MEIZU_PUSH_APP_ID = "YOUR_MEIZU_PUSH_APP_ID";
    public static final String MEIZU_PUSH_APP_KEY = "YOUR_MEIZU_PUSH_APP_KEY";
    public static final long MEIZU_PUSH_BUZID = 9816;

    //google FCM firebase
    public static final long GOOGLE_PUSH_BUZID = 0;

    //VIVO推送buzid
    public static final long VIVO_PUSH_BUZID = 9789;

    // 华为推送buzid
    public static final long HUAWEI_PUSH_BUZID_V2 = 9813;

    // 华为推送buzid
    public static final long HUAWEI_PUSH_BUZID_V4 = 11467;
}
