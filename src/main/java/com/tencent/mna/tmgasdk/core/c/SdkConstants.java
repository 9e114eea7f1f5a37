/*
 * Fixed values shared across the SDK: app package names and IDs, storage and bundle keys,
 * notification channel and notification IDs, network timeouts and limits, and debug switches.
 * Every field of an interface is implicitly public static final, and nested interfaces group
 * related keys so callers write names such as NetworkSettings.connectTimeoutMs. The String and int
 * literals are compile-time constants that are inlined into the classes using them, so a changed
 * value takes effect only once those callers are recompiled.
 */
package com.tencent.mna.tmgasdk.core.c;

import java.util.Locale;

public interface SdkConstants {
    String smobaPackageName = "com.tencent.gamehelper.smoba";
    String smobaAppId = "1105200115";
    String smobaLegacyAppId = "1104466820";
    String pgPackageName = "com.tencent.gamehelper.pg";
    String pgAppId = "1105412664";
    String pgLegacyAppId = "1106467070";
    String downloaderPackageName = "com.tencent.android.qqdownloader";

    String appIdKey = "appID";
    String versionKey = "version";
    /**
     * The string and the int below hold the same digits and must be changed together, or code
     * using one form will disagree with code using the other.
     */
    String defaultAppId = "1106283169";

    int defaultAppIdValue = 1106283169;

    /**
     * Each value equals its name suffix; 10 and 13 have no constant, so a new code needs its own
     * number and must not reuse an existing one.
     */
    interface StatusCode {
        int statusCode0 = 0;
        int statusCode1 = 1;
        int statusCode2 = 2;
        int statusCode3 = 3;
        int statusCode4 = 4;
        int statusCode5 = 5;
        int statusCode6 = 6;
        int statusCode7 = 7;
        int statusCode8 = 8;
        int statusCode9 = 9;
        int statusCode11 = 11;
        int statusCode12 = 12;
        int statusCode14 = 14;
    }


    /**
     * Ports are kept as strings, so a caller needing a number must parse them.
     */
    String primaryPort = "4504";
    String secondaryPort = "4004";
    int maxRetries = 500;
    /**
     * Unlike the literals, Locale.US is not a compile-time constant, so it is read at run time and
     * is not inlined into callers.
     */
    Locale defaultLocale = Locale.US;

    interface NetworkType2 {
        int typeFirst = 0;
        int typeSecond = 1;
        int typeThird = 2;
    }

    interface OverseaRegionKeys {
        String oversaeRegionPrefix = "oversea.region.";
        String overseasRegionKey = "overseasRegion";
    }

    interface VipContentKeys {
        String specialVipContentKey = "KEY_SPECIAL_VIP_CONTENT";
    }

    interface DomainKeys {
        String domainControlKey = "domainCtl";
        String encryptDomainKey = "KEY_CACHE_ENCRYPT_DOMAIN";
        String encryptDomainMd5Key = "KEY_CACHE_ENCRYPT_DOMAIN_MD5";
        String decryptDomainMd5Key = "KEY_CACHE_DECRYPT_DOMAIN_MD5";
        String domainUrlKey = "KEY_DOMAIN_URL";
    }

    /**
     * Channel IDs are strings while notification IDs are ints; the four notification IDs run 1000
     * to 1003 and must stay distinct.
     */
    interface ChannelIds {
        String vpnChannelId = "mocmnavpn_channel_id";
        String downloadChannelId = "download_channel_id";
        String commonChannelId = "common_channel_id";
        String screenRecordChannelId = "screen_record_channel_id";
        String gameHelperScreenRecordChannelId = "game_helper_screen_record_channel_id";
        String accSpeedServiceChannelId = "acc_speed_service_channel_id";

        String vpnChannelName = "mocmnavpn_channel";

        int vpnNotificationId = 1000;
        int downloadNotificationId = 1001;
        int commonNotificationId = 1002;
        int screenRecordNotificationId = 1003;
    }

    interface NetworkSettings {
        String defaultServerIp = "10.2.0.1";
        String captureFeatureName = "tmgaCapCapture";
        /**
         * The unit is in each name: cacheExpireMs 300000 is five minutes, while cacheTtlSeconds
         * 3600 is one hour, so mixing the two units would be off by a factor of 1000.
         */
        int captureTimeoutMs = 1500;
        int captureMaxCount = 100;
        String currentAccAppInfoKey = "currentAccAppInfo";
        String accTypeKey = "accType";
        int accTypeNone = 0;
        int accTypeDefault = 1;
        int maxAccCount = 100;
        String refreshFdKey = "refreshFD";
        String fallbackIp = "1.1.1.1";
        int zeroValue = 0;
        int requestTimeoutMs = 1000;
        int connectTimeoutMs = 30000;
        int readTimeoutMs = 10000;
        int cacheExpireMs = 300000;
        int cacheTtlSeconds = 3600;
        String ipListVersionKey = "iplist_ver";
        String ipListKey = "iplist";
    }

    interface DebugSettings {
        String accDebugKey = "accDebug";
        String appLogKey = "appLog";
        String cloudHostKey = "cloudHost";
        String cloudPortKey = "cloudPort";
        int defaultCloudPort = 3000;
        /**
         * A flag stored as an int, where 1 means on, rather than a boolean.
         */
        int debugEnabled = 1;
        String pvpOpenIdPrefix = "pvpdata.game.openid.";
    }
}
