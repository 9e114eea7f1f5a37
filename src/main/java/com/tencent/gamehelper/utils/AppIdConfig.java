package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.config.AppConfig;

/**
 * Returns the AppConfig ids unchanged.
 */
public class AppIdConfig {
    public static String getQqAppId() {
        return AppConfig.qqAppId;
    }

    public static String getWechatAppId() {
        return AppConfig.wechatAppId;
    }

    /** The WeChat app id, sent with WeChat-login requests. */
    public static String getAppId() {
        return AppConfig.wechatAppId;
    }
}
